/*
 * Declares an abstract class with no members, so it can only be subclassed.
 */
package h.ads.events

abstract class AdBase
