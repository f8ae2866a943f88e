/*
 * Lists the languages an OCR request can name, each with the code string the request sends as its
 * language type. The AUTO code is the fallback that OcrRequest sends when no language was given.
 * The display name passed to the constructor is not kept in any field.
 */
package app.translate;

public enum Language {
    AUTO("自动识别", "auto"),
    CHINESE("简体中文", "zh-CHS"),
    TRADITIONAL_CHINESE("繁体中文", "zh-CHT"),
    ENGLISH("英文", "en"),
    JAPANESE("日文", "ja"),
    KOREAN("韩文", "ko"),
    FRENCH("法文", "fr"),
    SPANISH("西班牙文", "es"),
    PORTUGUESE("葡萄牙文", "pt"),
    RUSSIAN("俄文", "ru"),
    GERMAN("德文", "de"),
    ITALIAN("意大利文", "it"),
    INDONESIA("印度利西亚文", "id"),
    VIETNAMESE("越南文", "vi"),
    ROMANIAN("罗马尼亚文", "ro"),
    POLISH("波兰文", "pl"),
    NEDERLANDS("荷兰文", "nl"),
    NORWAY("挪威文", "no"),
    DANISH("丹麦文", "da"),
    HINDI("印地文", "hi"),
    LATIN("拉丁文", "la"),
    TURKEY("土耳其文", "tr"),
    BENGALI("孟加拉文", "bn"),
    MONGOLIAN("蒙古文", "mn"),
    NEPALESE("尼泊尔文", "ne"),
    MALAY("马来文", "ms"),
    ARABIC("阿拉伯文", "ar");

    /**
     * This is the value callers pass to the request builder's language method.
     */
    public final String code;

    private Language(String shortName, String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
