// Stand-in for MPAndroidChart (com.github.mikephil.charting): the legend switch. The stand-in chart
// draws no legend (its only user turns it off).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
