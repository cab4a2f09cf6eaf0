package i4;

import g1.c_2;

/**
 * Logs each answer of a billing client; the int is the caller's id for it.
 */
public final class d_2 implements c_2.ResponseListener {

    private final int id;

    public d_2(int id) {
        this.id = id;
    }

    @Override
    public void onBillingResponse(String call, int responseCode) {
        System.out.println("###### billing(" + id + ") " + call + " " + responseCode);
    }
}
