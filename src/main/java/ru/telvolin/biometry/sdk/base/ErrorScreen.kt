package ru.telvolin.biometry.sdk.base

import androidx.core.os.bundleOf

/**
 * What a plain error screen shows: title and description (string resources) and the theme
 * attribute of its icon.
 */
data class ErrorScreenArgs(val titleRes: Int, val descriptionRes: Int, val iconAttr: Int)

/** The error screen ([BaseFragment]) with [args] and no buttons but close. */
fun createErrorScreen(args: ErrorScreenArgs): BaseFragment = BaseFragment().apply {
    arguments = bundleOf(
        BaseFragment.ARG_TITLE to args.titleRes,
        BaseFragment.ARG_DESCRIPTION to args.descriptionRes,
        BaseFragment.ARG_ICON_ATTR to args.iconAttr,
    )
}
