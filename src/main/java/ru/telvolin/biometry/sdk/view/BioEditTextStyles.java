package ru.telvolin.biometry.sdk.view;

import ru.telvolin.biometry.sdk.R;

/**
 * Pairs the theme attribute id with the style resource id for the bio edit text.
 */
public abstract class BioEditTextStyles {

    public static final int styleAttr = R.attr.sdkBioEditTextStyle;

    public static final int styleRes = R.style.Widget_Biometry_EditText;
}
