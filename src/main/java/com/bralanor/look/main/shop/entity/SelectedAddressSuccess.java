package com.bralanor.look.main.shop.entity;

/**
 * Carries the chosen AddressData that was handed to its constructor.
 */
public class SelectedAddressSuccess {

    public SelectedAddressSuccess(AddressData addressData) {
        this.addressData = addressData;
    }

    public AddressData addressData;
}
