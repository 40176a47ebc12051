/*
 * Declares two callbacks marking the start and the end of a press.
 */
package app.icon.touch;

public interface IconPressListener
{
    void onPressStart();

    void onPressEnd();
}
