/*
 * Carries no data; receivers match on the class itself.
 */
package com.bralanor.look.eventbus;

public class CouponsFragmentDismiss {
}
