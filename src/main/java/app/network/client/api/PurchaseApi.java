package app.network.client.api;

import app.model.account.Purchase;

import k.i0;

import m.d_2;
import m.o0.l_2;

/**
 * createService requires an interface without type parameters, super-interfaces included.
 */
public interface PurchaseApi {

    @l_2("purchase/store")
    d_2<i0> purchaseStore(@m.o0.a Purchase purchase);
}
