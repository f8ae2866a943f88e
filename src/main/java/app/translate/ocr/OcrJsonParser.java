/*
 * Parses the OCR response JSON into an OcrResult, working down from the result to its regions,
 * lines and words. fillResult reads the error code, then parses the nested Result string as its
 * own JSON object, then calls fillRegion for each region; fillRegion calls parseLine and parseLine
 * calls parseWord. Each of these levels passes its boundingBox string to parseBoundingBox. Only
 * fillResult catches exceptions, so a failure at any depth ends the whole parse at that point.
 */
package app.translate.ocr;

import android.graphics.Point;
import android.util.Log;

import app.translate.BoundingBox;
import app.translate.OcrErrorCode;
import app.translate.OcrLine;
import app.translate.OcrRegion;
import app.translate.OcrResult;
import app.translate.OcrWord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OcrJsonParser {
    /**
     * boundingBox and words are required and throw JSONException when missing. text and lang fall
     * back to empty strings.
     */
    public static OcrLine parseLine(JSONObject lineJson) throws JSONException {
        OcrLine line = new OcrLine();
        String boundingStr = lineJson.getString("boundingBox");
        line.setBoundingBox(parseBoundingBox(boundingStr));
        String lineText = lineJson.optString("text");
        String lineLang = lineJson.optString("lang");
        line.setText(lineText);
        line.setLanguage(lineLang);
        JSONArray wordArray = lineJson.getJSONArray("words");
        for (int i = 0; i < wordArray.length(); i++) {
            JSONObject wordJson = wordArray.getJSONObject(i);
            OcrWord word = parseWord(wordJson);
            line.getWords().add(word);
        }
        return line;
    }

    public static void fillResult(OcrResult ocrResult, String path) {
        try {
            JSONObject obj = new JSONObject(ocrResult.getRawJson());
            // When errorCode is missing, optString returns an empty string and parseInt throws.
            // The catch then sees the default 0 and stores the unspecific error.
            int errorCode = Integer.parseInt(obj.optString("errorCode"));
            ocrResult.setErrorCode(errorCode);
            // Result is read as a string and parsed a second time, so the response must carry it
            // as JSON text. A missing Result gives an empty string, which makes the JSONObject
            // constructor throw.
            String resultStr = obj.optString("Result");
            JSONObject resultJson = new JSONObject(resultStr);
            ocrResult.setImagePath(path);
            ocrResult.setOrientation(resultJson.optString("orientation"));
            // textAngle is optional and is set only when the key is present. The other result
            // fields use optString and default to empty strings.
            if (resultJson.has("textAngle")) {
                ocrResult.setTextAngle(resultJson.getInt("textAngle"));
            }
            ocrResult.setExif(resultJson.optString("exif"));
            ocrResult.setScene(resultJson.optString("scene"));
            // regions is required. When it is missing, the error code is already stored, and the
            // catch keeps it if it is nonzero.
            JSONArray regionArray = resultJson.getJSONArray("regions");
            for (int j = 0; j < regionArray.length(); j++) {
                JSONObject regionJson = regionArray.getJSONObject(j);
                OcrRegion region = new OcrRegion();
                fillRegion(region, regionJson);
                ocrResult.getRegions().add(region);
            }
        } catch (Exception e) {
            // A failure keeps a nonzero errorCode from the response, else marks the result failed.
            Log.w("ocr parse", e);
            if (ocrResult.isSuccess()) {
                ocrResult.setErrorCode(OcrErrorCode.UN_SPECIFIC_ERROR.getErrorCode());
            }
        }
    }

    /**
     * The region's bounding box is required, but its lines are optional.
     */
    public static void fillRegion(OcrRegion region, JSONObject regionJson) throws JSONException
    {
        String boundingStr = regionJson.getString("boundingBox");
        region.setBoundingBox(parseBoundingBox(boundingStr));
        // isNull is true both for a missing key and for a JSON null, and in either case the region
        // keeps an empty line list.
        if (regionJson.isNull("lines")) {
            return;
        }

        JSONArray lineArray = regionJson.getJSONArray("lines");
        for (int i = 0; i < lineArray.length(); i++) {
            JSONObject lineJson = lineArray.getJSONObject(i);
            OcrLine line = parseLine(lineJson);

            region.getLines().add(line);
        }
    }

    /**
     * Reads up to eight comma-separated integers as x,y pairs for the corners, clockwise from the
     * top left. For example, "10,20,30,20,30,40,10,40" gives (10,20), (30,20), (30,40) and
     * (10,40).
     */
    public static BoundingBox parseBoundingBox(String boundingStr)
    {
        BoundingBox boundingBox = new BoundingBox();
        String[] strings = boundingStr.split(",");
        // split never returns null or an empty array for a non-empty input, so parsing continues
        // below. An empty string splits into one empty piece, and parseInt then throws on it.
        if (strings == null || strings.length <= 0) {
            return boundingBox;
        }

        int x1 = Integer.parseInt(strings[0]);

        // Coordinates beyond the given count default to 0. For example, "5,6" gives a top left of
        // (5,6) and (0,0) for the other three corners.
        int y1 = strings.length > 1 ? Integer.parseInt(strings[1]) : 0;

        int x2 = strings.length > 2 ? Integer.parseInt(strings[2]) : 0;

        int y2 = strings.length > 3 ? Integer.parseInt(strings[3]) : 0;

        int x3 = strings.length > 4 ? Integer.parseInt(strings[4]) : 0;

        int y3 = strings.length > 5 ? Integer.parseInt(strings[5]) : 0;

        int x4 = strings.length > 6 ? Integer.parseInt(strings[6]) : 0;

        int y4 = strings.length > 7 ? Integer.parseInt(strings[7]) : 0;

        Point point1 = new Point(x1, y1);
        Point point2 = new Point(x2, y2);
        Point point3 = new Point(x3, y3);
        Point point4 = new Point(x4, y4);

        boundingBox.setTopLeft(point1);

        boundingBox.setTopRight(point2);

        boundingBox.setBottomRight(point3);

        boundingBox.setBottomLeft(point4);

        return boundingBox;
    }

    /**
     * Both word and boundingBox are required. A missing key throws JSONException, and that stops
     * parsing of the enclosing line.
     */
    public static OcrWord parseWord(JSONObject wordJson) throws JSONException {
        OcrWord word = new OcrWord();
        String boundingStr = wordJson.getString("boundingBox");
        String wordTxt = wordJson.getString("word");
        word.setText(wordTxt);
        word.setBoundingBox(parseBoundingBox(boundingStr));
        return word;
    }
}
