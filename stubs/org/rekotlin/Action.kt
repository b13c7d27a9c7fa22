// Stand-in for ReKotlin's Action (org.rekotlin.Action), which no registry serves: the marker of
// what a Store dispatches.
package org.rekotlin

interface Action
