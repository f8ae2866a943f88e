/*
 * Holds the settings for one PDF build as plain fields with setters and getters. By default the
 * background is white, the margins are zero and no page-number style is set. Callers set what they
 * need, and prepareDefaults and prepareExtras then fill fitContent and imageScaleMode where these
 * are still null.
 */
package f.p.a.a.imaging;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Options of one PDF written by PdfCreateTask. The task reads some values before and some after
 * prepareDefaults/prepareExtras, which fill what the caller left unset.
 */
public class PdfConfig {
    /** Styles PdfCreateTask formats, by the number setPageNumberStyle takes (0 = none). */
    public static final String[] PAGE_NUMBER_STYLES = {null, "pg_num_style_page_x_of_n", "pg_num_style_x_of_n", "pg_num_style_x"};

    /**
     * The list passed to setImagePaths is stored as given, not copied.
     */
    public ArrayList<String> imagePaths;
    public String fileName;
    public String userPassword;
    public String ownerPassword;
    public String imageQuality;
    public String pageSize;
    public boolean encryptPdf;
    /**
     * A Boolean, so that unset (null) stays distinct from false until prepareDefaults runs.
     */
    public Boolean fitContent;
    public int imageIndent;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;
    public String imageScaleMode;
    public String pageNumberStyle;
    /**
     * Stays white when setBackgroundColor is never called.
     */
    public int backgroundColor = Color.WHITE;

    public void setImagePaths(ArrayList<String> imagePaths) { this.imagePaths = imagePaths; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    /** Quality in percent as text, e.g. "50"; empty means 30. */
    public void setImageQuality(String imageQuality) { this.imageQuality = imageQuality; }
    /** Kept for the record; the task always writes A4 pages. */
    public void setPageSize(String pageSize) { this.pageSize = pageSize; }
    public void setEncryptPdf(boolean encryptPdf) { this.encryptPdf = encryptPdf; }
    public void setFitContent(boolean fitContent) { this.fitContent = fitContent; }
    /**
     * The argument order is left, right, top, bottom.
     */
    public void setMargins(int left, int right, int top, int bottom) {
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
    }
    /** "maintain_aspect_ratio" scales to fit; any other value stretches to the page. */
    public void setImageScaleMode(String imageScaleMode) { this.imageScaleMode = imageScaleMode; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
    /** 0 writes no page numbers; 1 "Page X of N", 2 "X of N", 3 "X". */
    public void setPageNumberStyle(int style) { pageNumberStyle = PAGE_NUMBER_STYLES[style]; }

    public void prepareDefaults() {
        // An explicit true or false is left alone; only null becomes false.
        if (fitContent == null) fitContent = false;
    }

    public void prepareExtras() {
        // Only a null mode is filled in; a string that is already set is kept, even an unknown
        // one.
        if (imageScaleMode == null) imageScaleMode = "maintain_aspect_ratio";
    }

    public ArrayList<String> getImagePaths() { return imagePaths; }
    public String getFileName() { return fileName; }
    public String getUserPassword() { return userPassword; }
    public String getOwnerPassword() { return ownerPassword; }
    /**
     * Returns the text as it was set, or null if it was never set; no number parsing happens here.
     */
    public String getImageQualityPercent() { return imageQuality; }
    public boolean getEncryptPdf() { return encryptPdf; }
    public int getImageIndent() { return imageIndent; }
    /**
     * Can return null before prepareDefaults when setFitContent was never called.
     */
    public Boolean getFitContent() { return fitContent; }
    public int getMarginTop() { return marginTop; }
    public int getMarginBottom() { return marginBottom; }
    public int getMarginRight() { return marginRight; }
    public int getMarginLeft() { return marginLeft; }
    public String getImageScaleMode() { return imageScaleMode; }
    public String getPageNumberStyle() { return pageNumberStyle; }
    public int getBackgroundColor() { return backgroundColor; }
}
