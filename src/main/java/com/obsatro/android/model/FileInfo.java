/*
 * Immutable, serializable record of a node id, a title and a MIME type, all fixed by the
 * constructor; with no setters, a changed file needs a new instance.
 */
package com.obsatro.android.model;

import java.io.Serializable;

public class FileInfo implements Serializable {

    private final String nodeId;

    private final String title;

    private final String mimeType;

    public FileInfo(String nodeId, String title, String mimeType) {
        this.nodeId = nodeId;
        this.title = title;
        this.mimeType = mimeType;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getTitle() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

}
