package milevik.uchannel;

/**
 * Attribute set of CustomTextView: 0 = drawableBottomCompat, 1 = drawableEndCompat,
 * 2 = drawableStartCompat, 3 = drawableTopCompat.
 */
public final class Styleables {
    public static final int[] customTextView = R.styleable.CustomTextView;
}
