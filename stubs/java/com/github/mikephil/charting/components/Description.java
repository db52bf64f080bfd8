// Stand-in for MPAndroidChart (com.github.mikephil.charting): the chart description. It has no text
// in this stand-in, so the chart draws nothing for it whether enabled or not.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
