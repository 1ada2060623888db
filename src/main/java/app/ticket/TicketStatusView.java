/*
 * Builds a short German status summary from a TicketRecord. The constructor reads every field
 * once, so later changes to the record are not seen. Fields may be null, and each getter checks
 * its field before using it.
 */
package app.ticket;

import app.tickets.TicketRecord;

import ticket.ChecksumNumber;
import ticket.Identifier;
import ticket.TicketStatus;
import ticket.ValidityRange;

import app.events.BanListEntry;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketStatusView {
  private final TicketRecord record;
  private final ChecksumNumber card;
  private final ValidityRange validity;
  private final TicketStatus cardStatus;
  private final BanListEntry blocked;
  private final Identifier cardDetail;
  private final Identifier testCardDetail;
  
  /**
   * Dereferences record at once, so a null record throws here.
   */
  public TicketStatusView(TicketRecord record) {
    this.record = record;
    this.card = record.getChecksum();
    this.validity = record.getValidity();
    this.cardStatus = record.getCardStatus();
    this.blocked = record.getEvent();
    // The identifier comes from the checksum number, so it is null whenever card is null.
    this.cardDetail = (this.card == null) ? null : this.card.getIdentifier();
    // Copies only the organisation number and date of the card identifier. It is null when there
    // is no identifier or no organisation.
    this.testCardDetail = (this.cardDetail != null && this.cardDetail.getOrganisation() != null)
      ? new Identifier(this.cardDetail.getOrganisation().getNumber(), null, this.cardDetail.getDate())
      : null;
  }
  
  public String getCard() {
    return (this.card == null) ? null : this.card.toString();
  }
  
  /**
   * Checks the start first: a ticket that has not started is reported as not yet valid even if it
   * is also expired.
   */
  public String getValidityText() {
    if (this.validity == null) return null;
    if (!this.validity.isStartPassed()) return "Noch nicht gültig";
    if (this.validity.isExpired()) return "Abgelaufen";
    return "OK";
  }
  
  public String getValidFrom() {
    return (this.validity == null) ? null : this.validity.getStartText();
  }
  
  public String getValidUntil() {
    return (this.validity == null) ? null : this.validity.getEndText();
  }
  
  /**
   * Always has at least one part besides the optional test marker: a bad card status, the ban-list
   * notice, or "OK".
   */
  public String getSummary() {
    List<String> parts = new ArrayList<String>();
    
    // Uses the byte length of the reduced identifier copy, which holds only the organisation
    // number and date, not of the card's full identifier.
    if (this.testCardDetail != null && this.testCardDetail.getByteLength() == 2) parts.add("Testkarte");
    
    if (this.cardStatus != null && !this.cardStatus.isOk()) {
      parts.add(String.format("Karte %s", this.cardStatus.getShortText()));
    } else if (this.blocked != null) {
      parts.add("Karte auf Sperrliste");
    } else {
      parts.add("OK");
    }
    
    return StringUtils.join(" - ", parts);
  }
}
