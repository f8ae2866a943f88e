/*
 * Builds a PDF on a background thread, one page per image, then reports success and the final path
 * to a PdfCreateListener. The constructor copies settings from a PdfConfig. onPreExecute marks
 * success and notifies the listener. doInBackground turns outputPath from a folder into a file
 * path, lays out each image with optional encryption and page numbers, and clears succeeded on any
 * exception. onPostExecute then reports. prepareOutputPath appends the file name to the field
 * itself, so calling it twice would append the name twice.
 */
package f.p.a.a.imaging;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.RectangleReadOnly;
import com.itextpdf.text.pdf.PdfWriter;
import f.p.a.a.listener.PdfCreateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PdfCreateTask extends AsyncTask<String, String, String> {
    public final ArrayList<String> imagePaths;
    public final String fileName;
    public final String userPassword;
    public final String ownerPassword;
    public final String imageQualityPercent;
    public final int imageIndent;
    public final String pageNumberStyle;
    public final int marginLeft;
    public final int marginRight;
    public final int marginTop;
    public final int marginBottom;
    public final String imageScaleMode;
    public final Boolean fitContent;
    public final boolean encryptPdf;
    public final PdfCreateListener listener;
    public final int backgroundColor;
    /**
     * Set true in onPreExecute and set false only when doInBackground catches an exception, so a
     * run that ends normally reads true.
     */
    public boolean succeeded;
    /**
     * Holds the folder until prepareOutputPath runs, then the full .pdf path that onPostExecute
     * reports.
     */
    public String outputPath;

    public PdfCreateTask(PdfConfig pdfConfig, String outputPath, PdfCreateListener listener) {
        this.imagePaths = pdfConfig.getImagePaths();
        this.fileName = pdfConfig.getFileName();
        this.userPassword = pdfConfig.getUserPassword();
        this.imageQualityPercent = pdfConfig.getImageQualityPercent();
        this.listener = listener;

        // prepareDefaults
        pdfConfig.prepareDefaults();
        // These fields are read only after prepareDefaults, and the margins, scale mode, style,
        // owner password and colour only after prepareExtras, so each sees whatever those calls
        // set on the config.
        this.encryptPdf = pdfConfig.getEncryptPdf();
        this.imageIndent = pdfConfig.getImageIndent();
        this.fitContent = pdfConfig.getFitContent();

        //prepareExtras
        pdfConfig.prepareExtras();
        this.marginTop = pdfConfig.getMarginTop();
        this.marginBottom = pdfConfig.getMarginBottom();
        this.marginRight = pdfConfig.getMarginRight();
        this.marginLeft = pdfConfig.getMarginLeft();
        this.imageScaleMode = pdfConfig.getImageScaleMode();
        this.pageNumberStyle = pdfConfig.getPageNumberStyle();
        this.ownerPassword = pdfConfig.getOwnerPassword();
        this.backgroundColor = pdfConfig.getBackgroundColor();
        this.outputPath = outputPath;
    }

    /**
     * addNumbers to the PDF pages
     *
     * @param rect - a Rectangle shape where the page numbers are to be added
     * @param writer - Object of type PdfWriter, required to get the text content
     */
    public final void drawPageNumber(Rectangle rect, PdfWriter writer) {
        if(pageNumberStyle != null) {
            // Centres the number across the page and places it 25 points above the bottom; a null
            // style draws nothing.
            float x = (rect.getLeft() + rect.getRight()) / 2;
            float y = rect.getBottom() + 25f;
            // N is the image count, which equals the page count because each image gets its own
            // page.
            Phrase text = formatPageNumber(writer, pageNumberStyle, imagePaths.size());
            com.itextpdf.text.pdf.ColumnText.showTextAligned(writer.getDirectContent(), 6, text, x, y, 0);
        }
    }

    /**
     * Create pdf file in background thread of the images located at imagePaths
     *
     * @param params unused
     * @return null
     */
    @Override
    public String doInBackground(String... params) {
        prepareOutputPath();
        Log.v("stage 1", "store the pdf in sd card");
        // Create a new PDF document.
        Rectangle rectangle = new Rectangle(new RectangleReadOnly(595f, 842f));
        // The page is a fixed 595 by 842 points with the configured background. The layout below
        // reads the size back after setMargins.
        rectangle.setBackgroundColor(toPdfColor(backgroundColor));
        com.itextpdf.text.Document document = new com.itextpdf.text.Document(
                rectangle,
                marginLeft,
                marginRight,
                marginTop,
                marginBottom
        );
        Log.v("stage 2", "Document Created");
        // Call to setMargin() function modifies your selected page size rectangle, so you
        // need to fetch the modified rectangle again
        document.setMargins(marginLeft, marginRight, marginTop, marginBottom);
        Rectangle currentRect = document.getPageSize();

        try (FileOutputStream output = new FileOutputStream(outputPath)) {
            PdfWriter writer = PdfWriter.getInstance(document, output);
            Log.v("Stage 3", "Pdf writer");

            // Encryption has to be set before document.open. Both passwords are turned into bytes
            // with the platform charset.
            if (encryptPdf) {
                // allow printing and copying, AES 128-bit encryption
                writer.setEncryption(userPassword.getBytes(), ownerPassword.getBytes(),
                        PdfWriter.ALLOW_PRINTING | PdfWriter.ALLOW_COPY,
                        PdfWriter.ENCRYPTION_AES_128);
                Log.v("Stage 3.1", "Set Encryption");
            }

            fitContent.booleanValue();

            document.open();
            Log.v("Stage 4", "Document opened");

            for (int i = 0; i < imagePaths.size(); i++) {
                int qualityInPercent;

                // An empty quality defaults to 30. A non-numeric value throws
                // NumberFormatException, which the outer catch turns into succeeded = false.
                if (!TextUtils.isEmpty(imageQualityPercent))
                    qualityInPercent = Integer.parseInt(imageQualityPercent);
                else qualityInPercent = 30;

                com.itextpdf.text.Image img = com.itextpdf.text.Image.getInstance(imagePaths.get(i));

                //Image quality compression
                img.setCompressionLevel((int) (qualityInPercent * .09));
                img.setBorder(Rectangle.BOX);
                img.setBorderWidth(imageIndent);
                Log.v("Stage 5", "Image compressed " + qualityInPercent * .09);

                BitmapFactory.Options options = new BitmapFactory.Options();
                BitmapFactory.decodeFile(imagePaths.get(i), options);
                Log.v("Stage 6", "Image path adding");


                //start Image scaling
                float newWidth = (document.getPageSize().getWidth() - (marginLeft + marginRight));
                float newHeight = (document.getPageSize().getHeight() - (marginBottom + marginTop));

                // it scales it to perfect fit on the page
                if (imageScaleMode.equals("maintain_aspect_ratio"))
                    img.scaleToFit(newWidth, newHeight);
                else img.scaleAbsolute(newWidth, newHeight);

                // start Image Positioning
                float newX = (currentRect.getWidth() - img.getScaledWidth()) / 2;
                float newY = (currentRect.getHeight() - img.getScaledHeight()) / 2;

                img.setAbsolutePosition(newX, newY);
                //end Image Positioning
                Log.v("Stage 7", "Image Alignments");

                // Drawn before add and newPage, so the number lands on the page that holds this
                // image.
                drawPageNumber(currentRect, writer);

                document.add(img);
                document.newPage();
            }
            Log.v("Stage 8", "Image adding");
            // Closing the document finishes writing the PDF before try-with-resources closes the
            // stream.
            document.close();
            Log.v("Stage 7", "Document Closed" + outputPath);
            Log.v("Stage 8", "Record inserted in database");
        } catch (Exception e) {
            e.printStackTrace();
            succeeded = false;
        }
        return null;
    }

    // Create Color type using PDF color values and return
    public final BaseColor toPdfColor(int color) {
        // Alpha is dropped; only red, green and blue carry over.
        return new BaseColor(Color.red(color), Color.green(color), Color.blue(color));
    }

    // Create desire page number text with page number
    @NonNull
    public final Phrase formatPageNumber(PdfWriter writer, String format, int size) {
        Phrase text;
        // An unknown style falls back to the bare number. Page 2 of 5 images gives "Page 2 of 5",
        // "2 of 5" or "2".
        switch (format) {

            case "pg_num_style_page_x_of_n":
                //Page X of N
                text = new Phrase(String.format("Page %d of %d", writer.getPageNumber(), size));
                break;
            case "pg_num_style_x_of_n":
                //X of N
                text = new Phrase(String.format("%d of %d", writer.getPageNumber(), size));
                break;

            default:
                //X
                text = new Phrase(String.format("%d", writer.getPageNumber()));
                break;
        }

        return text;
    }

    /**
     * Called once doInBackground is finished, reports the result and the pdf file path to the listener.
     *
     * @param message unused
     */
    @Override
    public void onPostExecute(String message) {
        super.onPostExecute(message);
        // Runs on the main thread after doInBackground. The path is reported even when creation
        // failed.
        listener.onCreateFinished(succeeded, outputPath);
    }

    /**
     * Called before doInBackground, notifies the listener that creation starts.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        succeeded = true;
        listener.onCreateStarted();
    }

    public final void prepareOutputPath() {
        // mkdir creates only the last folder level. The field then becomes folder/fileName.pdf,
        // e.g. /x/docs with name report gives /x/docs/report.pdf.
        File docsFolder = new File(outputPath);
        if(!docsFolder.exists()) {
            docsFolder.mkdir();
        }
        outputPath = outputPath + "/"+ fileName + ".pdf";
        Log.i("createPdf", "setFilePath: " + outputPath);
    }

}
