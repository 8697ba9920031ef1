/*
 * Checks a FileCache round trip: a written entry reads back within a 60000 ms age limit, a key
 * never written reads as null, and the entry reads as null once it is older than a 1 ms limit.
 */
package com.obsatro.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileCacheTest {

    @Test
    public void writtenEntryIsReadBackUntilItExpires() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FileCache.write("cache_feature_pricing", "[{\"price\":5}]", context);
        assertEquals("[{\"price\":5}]", FileCache.read("cache_feature_pricing", context, 60000));
        assertNull(FileCache.read("never_written", context, 60000));
        // Sleeping 5 ms makes the entry older than the 1 ms limit used below.
        Thread.sleep(5);
        assertNull(FileCache.read("cache_feature_pricing", context, 1));
    }
}
