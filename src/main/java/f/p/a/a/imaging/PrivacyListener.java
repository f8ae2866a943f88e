package f.p.a.a.imaging;

/**
 * Start and finish notifications with no result passed to either.
 */
public interface PdfTaskListener {

    void onStart();
    void onFinish();
}
