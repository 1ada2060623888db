/*
 * Read-only wrapper that exposes a card number entry's number, or null when there is no entry.
 */
package app.ticket;

import app.entries.CardNumber;

public class CardNumberView {
  private CardNumber entry;
  
  public CardNumberView(CardNumber entry) {
    this.entry = entry;
  }
  
  public String getCardNumber() {
    return (this.entry != null) ? this.entry.getNumber() : null;
  }
}
