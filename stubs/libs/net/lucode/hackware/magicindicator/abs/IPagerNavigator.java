/*
 * Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator): what a MagicIndicator
 * navigator (usually a View) hears: being attached/detached and the page events.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    /** The page count or other data changed: redraw. */
    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
