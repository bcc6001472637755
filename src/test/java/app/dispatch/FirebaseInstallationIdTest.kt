/*
 * Checks that two FirebaseInstallationId values are equal only when both the id and the token
 * match, and that a null id differs from a present one.
 */
package app.dispatch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class FirebaseInstallationIdTest {
    @Test
    fun equalityComparesIdAndToken() {
        assertEquals(FirebaseInstallationId("f1", "t1"), FirebaseInstallationId("f1", "t1"))
        assertNotEquals(FirebaseInstallationId("f1", "t1"), FirebaseInstallationId("f1", "t2"))
        assertNotEquals(FirebaseInstallationId("f1", null), FirebaseInstallationId(null, null))
    }
}
