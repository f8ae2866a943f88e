/*
 * The pair of callbacks that PdfCreateTask reports through; AppTestSupport.createPdf waits on
 * onCreateFinished.
 */
package f.p.a.a.listener;

/**
 * Progress of a PdfCreateTask: started before the pages are written, finished with the outcome
 * and the path of the .pdf file.
 */
public interface PdfCreateListener {
    void onCreateStarted();

    void onCreateFinished(boolean success, String path);
}
