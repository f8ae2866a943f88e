/*
 * Checks OcrJsonParser.fillResult on hand-written JSON under Robolectric. A full page fills
 * regions, lines and words, while a non-zero error code or a bad box leaves a failed result.
 */
package app.translate.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.translate.OcrLine;
import app.translate.OcrRegion;
import app.translate.OcrResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OcrJsonParserTest {

    @Test
    public void fillsRegionsLinesWordsAndBoxes() {
        // One region holds one line of two words, and each bounding box lists four corner points
        // as eight comma-separated numbers.
        String json = "{\"errorCode\":\"0\",\"Result\":{\"orientation\":\"UP\",\"regions\":[{\"boundingBox\":\"1,2,30,2,30,40,1,40\","
                + "\"lines\":[{\"boundingBox\":\"1,2,30,2,30,20,1,20\",\"text\":\"Hello World\",\"words\":["
                + "{\"boundingBox\":\"1,2,12,2,12,20,1,20\",\"word\":\"Hello\"},{\"boundingBox\":\"14,2,30,2,30,20,14,20\",\"word\":\"World\"}]}]}]}}";
        OcrResult result = new OcrResult(json);
        OcrJsonParser.fillResult(result, "/tmp/page.jpg");

        assertTrue(result.isSuccess());
        assertEquals(1, result.getRegions().size());
        OcrRegion region = result.getRegions().get(0);
        OcrLine line = region.getLines().get(0);
        assertEquals("Hello World", line.getText());
        assertEquals(2, line.getWords().size());
    }

    @Test
    public void errorCodeIsKeptAndABrokenRegionStopsParsing() {
        // The code arrives as the string "1002" and is read back as the number 1002, with no
        // regions.
        OcrResult failed = new OcrResult("{\"errorCode\":\"1002\"}");
        OcrJsonParser.fillResult(failed, null);
        assertEquals(1002, failed.getErrorCode());
        assertTrue(failed.getRegions().isEmpty());

        // the second region's box is not numeric: parsing stops there and the result is failed
        OcrResult partial = new OcrResult("{\"errorCode\":0,\"Result\":{\"regions\":[{\"boundingBox\":\"1,1\"},"
                + "{\"boundingBox\":\"1, 2\",\"lines\":[]},{\"boundingBox\":\"3,3\"}]}}");
        OcrJsonParser.fillResult(partial, null);
        assertEquals(-1, partial.getErrorCode());
        assertEquals(1, partial.getRegions().size());
        assertTrue(partial.getRegions().get(0).getLines().isEmpty());
    }
}
