// Stand-in for the Vault API (not served here): only what JReferrals calls.
package net.milkbowl.vault.economy;

public class EconomyResponse {
    public final double amount;
    public final double balance;
    public final String errorMessage;

    /** A response with no error message is a success. */
    public EconomyResponse(double amount, double balance, String errorMessage) {
        this.amount = amount;
        this.balance = balance;
        this.errorMessage = errorMessage;
    }

    public boolean transactionSuccess() {
        return errorMessage == null;
    }
}
