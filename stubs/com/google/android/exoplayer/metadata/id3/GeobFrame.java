// Stand-in for ExoPlayer 1.x's ID3 GEOB frame.
package com.google.android.exoplayer.metadata.id3;

public final class GeobFrame extends Id3Frame {

    public final String mimeType;
    public final String filename;
    public final String description;

    /**
     * Has no payload bytes, unlike ExoPlayer's GeobFrame data field.
     */
    public GeobFrame(String mimeType, String filename, String description) {
        super("GEOB");
        this.mimeType = mimeType;
        this.filename = filename;
        this.description = description;
    }
}
