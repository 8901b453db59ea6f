// Stand-in for Firebase common ktx (not served): the Firebase object that the ktx extension properties hang on.
package com.google.firebase.ktx

object Firebase
