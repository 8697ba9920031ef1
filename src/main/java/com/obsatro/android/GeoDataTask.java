/*
 * Background task that fills the subregion table from a bundled SQL asset when the table holds
 * fewer rows than expected. It picks the German file for a German default locale and the English
 * file otherwise. It then runs each line of the file as one SQL statement inside a single
 * transaction.
 */
package com.obsatro.android;

import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.google.common.io.CharStreams;
import com.obsatro.android.async.ExecutorTask;
import com.obsatro.android.dao.SubregionStorage;
import com.obsatro.android.utils.IoUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

class GeoDataTask extends ExecutorTask<Void, Void, Void> {

  final App app;

  GeoDataTask(App app) {

    this.app = app;
  }

  @Override
  protected Void doInBackground(Void... params) {

    Select select = new Select();

    // 7805 is the row count treated as complete; any lower count reloads the whole file.
    if (select.from(SubregionStorage.class).count() < 7805) {
      // geo data is bundled in English and German only
      String chosenLang = "en";
      // Only the language code is checked, so both de-DE and de-AT select German, and any other
      // language falls back to English.
      switch (Locale.getDefault().getLanguage()) {
        case "de":
          chosenLang = "de";
          break;
      }

      ActiveAndroid.beginTransaction();
      InputStreamReader reader = null;
      try {
        reader = new InputStreamReader(app.getAssets().open(
            "geo_" + chosenLang + ".sql"
        ));
        List<String> sqlCommands = CharStreams.readLines(reader);

        for (String cmd : sqlCommands) {
          ActiveAndroid.execSQL(cmd);
        }

        // Reached only when every line was read and executed; if reading fails or a statement
        // throws, endTransaction in the finally block rolls back all statements run so far.
        ActiveAndroid.setTransactionSuccessful();
        Log.i(App.class.getSimpleName(), sqlCommands.size() + " sql commands executed");
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        ActiveAndroid.endTransaction();
        IoUtils.closeQuietly(reader);
      }
    }

    return null;
  }
}
