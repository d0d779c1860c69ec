// Stand-in for Firebase's com.google.firebase.components.ComponentRegistrar (Firebase is not served here).
package com.google.firebase.components

/** Lists the components a library contributes. */
interface ComponentRegistrar {
    val components: List<*>
}
