/*
 * An empty class with no fields or methods of its own.
 */
package alvodor;

public class OSD_PROF {
}
