/*
 * The host the caller hands to the self-loop layouter, passed on to its cell builders and router.
 */
package app.layout;

interface EdgeHost {
}
