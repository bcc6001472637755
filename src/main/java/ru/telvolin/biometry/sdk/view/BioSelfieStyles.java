package ru.telvolin.biometry.sdk.view;

import ru.telvolin.biometry.sdk.R;

/**
 * Pairs the theme attribute id with the style resource id for the selfie frame.
 */
public abstract class BioSelfieStyles {

    public static final int styleRes = R.style.Widget_Biometry_Selfie;
    public static final int styleAttr = R.attr.sdkBioSelfieFrameStyle;
}
