// Stand-in for Dagger's internal Factory: a provider.
package inject

import javax.inject.Provider

interface ValueFactory : Provider<Any?>
