/*
 * Five filter choices with ORIGINAL first, so the ordinals run from 0 to 4.
 */
package f.scanner.image.core.filter;

/**
 * Page filter of the photo editor; BitmapUtils does every one but ORIGINAL.
 */
public enum FilterType {
    ORIGINAL, BLACK_WHITE, GRAY, ENHANCE, SHARPEN
}
