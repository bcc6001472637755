// Stand-ins for Firebase Crashlytics' task result and settings types (obfuscated `eb.i`, `eb.g_2`, `eb.r`), passed
// through task continuations.
package eb

class i

class g_2

class r
