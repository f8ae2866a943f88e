// Stand-in for the native part of android.graphics.pdf.PdfRenderer.Page, which Robolectric lacks: a
// Robolectric shadow that measures and renders the page with PDFBox into the Bitmap's real pixels.
// Register in robolectric.properties "shadows=" together with ShadowPdfRenderer.
package stubs.host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.RenderDestination;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer owner;
    private int index;
    private int width;
    private int height;

    /** Size in points (1/72 inch) of the page's crop box, turned by the page rotation. */
    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.owner = Shadow.extract(renderer);
        this.index = index;
        PDPage page = owner.document.getPage(index);
        boolean turned = page.getRotation() % 180 != 0;
        width = (int) (turned ? page.getCropBox().getHeight() : page.getCropBox().getWidth());
        height = (int) (turned ? page.getCropBox().getWidth() : page.getCropBox().getHeight());
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    /**
     * Draws the page over the bitmap's pixels inside {@code destClip} (whole bitmap when null), mapped by
     * {@code transform}, or, when that is null, stretched over the clip. Paints no background.
     */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        // No argument checks here. The platform rejects with IllegalArgumentException a bitmap not
        // in ARGB_8888, a clip reaching outside the bitmap, a non-affine transform and a render
        // mode that is not exactly one of display or print.
        int bw = destination.getWidth();
        int bh = destination.getHeight();
        Rect clip = destClip != null ? destClip : new Rect(0, 0, bw, bh);
        AffineTransform at;
        if (transform != null) {
            float[] m = new float[9];
            transform.getValues(m);
            at = new AffineTransform(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y], m[Matrix.MSKEW_X],
                    m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]);
        } else {
            at = AffineTransform.getTranslateInstance(clip.left, clip.top);
            at.scale((double) clip.width() / width, (double) clip.height() / height);
        }
        // PDFBox clears what it draws on, so the page goes on a transparent layer first.
        BufferedImage layer = new BufferedImage(bw, bh, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = layer.createGraphics();
        g.setBackground(new java.awt.Color(0, 0, 0, 0));
        g.setClip(clip.left, clip.top, clip.width(), clip.height());
        g.transform(at);
        try {
            owner.renderer.renderPageToGraphics(index, g, 1f, 1f,
                    renderMode == PdfRenderer.Page.RENDER_MODE_FOR_PRINT ? RenderDestination.PRINT
                            : RenderDestination.VIEW);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            g.dispose();
        }
        int[] pixels = new int[bw * bh];
        destination.getPixels(pixels, 0, bw, 0, 0, bw, bh);
        BufferedImage target = new BufferedImage(bw, bh, BufferedImage.TYPE_INT_ARGB);
        target.setRGB(0, 0, bw, bh, pixels, 0, bw);
        Graphics2D tg = target.createGraphics();
        tg.setComposite(AlphaComposite.SrcOver);
        tg.drawImage(layer, 0, 0, null);
        tg.dispose();
        target.getRGB(0, 0, bw, bh, pixels, 0, bw);
        destination.setPixels(pixels, 0, bw, 0, 0, bw, bh);
    }

    @Implementation
    protected void close() {
        // Closing a page twice is allowed here, and rendering a closed page still draws; the
        // platform throws IllegalStateException in both cases.
        owner.openPage = null;
    }
}
