package I3;

import java.util.List;

import g1.c_2;

/**
 * Purchase answers of a client that no screen waits on: logged only (the screen reads the plans'
 * state from its purchases queries). The int is the caller's id for it.
 */
public final class B_2 implements c_2.PurchasesUpdatedListener {

    private final int id;

    public B_2(int id) {
        this.id = id;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<String> purchases) {
        System.out.println("###### purchases(" + id + ") " + responseCode + " " + purchases);
    }
}
