/*
 * Declares an empty class in the layout package, with no members.
 */
package kis.layout;

public class OKActionViewManager {

}
