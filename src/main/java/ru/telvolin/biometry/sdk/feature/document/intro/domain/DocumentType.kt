package ru.telvolin.biometry.sdk.feature.document.intro.domain

/**
 * The kinds of identity document; each constant is named as the server names the type (matched
 * without regard to case).
 */
enum class DocumentType {
    Passport,
    RussianForeignPassport,
    IdCard,
    DriverLicense,
}
