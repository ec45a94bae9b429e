/*
 * Builds one slide for a SlideContainer slot on demand.
 */
package slider;

public interface SlideFactory
{
	SlideScreen create();
}
