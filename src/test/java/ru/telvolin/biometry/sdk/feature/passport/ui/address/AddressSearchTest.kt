package ru.telvolin.biometry.sdk.feature.passport.ui.address

import android.os.Looper
import biometry.service.BiometryRepositoryImpl
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.telvolin.biometry.sdk.feature.address.domain.AddressSearchInteractor
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer

/** Address suggestions for typed text, after the pause in typing. */
@RunWith(RobolectricTestRunner::class)
class AddressSearchTest {

    private val server = standInServer(
        """[{"status": "Address", "reads": 1000}]""",
        """, "addresses": [
            {"shortAddress": "ул. Ленина, 1", "fullAddress": "Москва, ул. Ленина, 1", "address": {"postalCode": "101000", "city": "Москва", "street": "ул. Ленина", "house": "1"}},
            {"shortAddress": "ул. Ленина, 5", "fullAddress": "Тверь, ул. Ленина, 5", "address": {"settlement": "Тверь", "area": "Тверская обл.", "street": "ул. Ленина", "house": "5"}},
            {"shortAddress": "пр. Мира, 10", "fullAddress": "Москва, пр. Мира, 10", "address": {"city": "Москва", "street": "пр. Мира", "house": "10"}}]"""
    )

    private val viewModel = AddressViewModel(AddressSearchInteractor(BiometryRepositoryImpl(
        Retrofit.Builder().baseUrl(server.baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
    )))

    @After
    fun stop() = server.stop()

    private fun suggestionCalls() = server.received.count { it == "POST suggestions/address" }

    private fun typeAndWait(text: String) {
        // The wait ends only on a state object other than this one that is not loading, so the
        // previous result cannot satisfy it.
        val before = viewModel.state.value
        viewModel.loadAddress(text)
        // 400 ms is past the pause, which the test shows is longer than 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        idleUntil { viewModel.state.value !== before && viewModel.state.value !is AddressLoadingState }
    }

    @Test
    fun typedTextGivesSuggestionsAfterThePauseAndEmptyTextEmptiesThem() {
        viewModel.loadAddress("ленина")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // After 300 ms no request has gone out; the next text replaces this one, so only one
        // request follows.
        assertEquals(0, suggestionCalls())
        typeAndWait("ленина 5")
        assertEquals(1, suggestionCalls())
        val found = (viewModel.state.value as AddressLoadedState).items.single()
        // This address has a settlement and an area but no city, and they fill city and region.
        assertEquals(listOf("Тверь, ул. Ленина, 5", "Тверь", "Тверская обл."), listOf(found.fullAddress, found.city, found.region))

        typeAndWait("ленина")
        assertEquals(listOf("Москва, ул. Ленина, 1", "Тверь, ул. Ленина, 5"), (viewModel.state.value as AddressLoadedState).items.map { it.fullAddress })
        // The postal code string 101000 becomes the integer index.
        assertEquals(101000, (viewModel.state.value as AddressLoadedState).items[0].index)

        typeAndWait("  ")
        assertSame(AddressEmptyState.INSTANCE, viewModel.state.value)
        typeAndWait("садовая")
        assertSame(AddressFailureState.INSTANCE, viewModel.state.value)
        // Three requests, for ленина 5, ленина and садовая; the blank text made none.
        assertEquals(3, suggestionCalls())
    }
}
