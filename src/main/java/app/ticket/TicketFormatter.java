/*
 * Turns a ticket's TicketInfo into German display strings: journeys, status, validity period,
 * price, price level, product name and serial number. Every getter goes through the private
 * accessors, which yield null when info is null, so each public method returns null instead of
 * throwing when data is absent.
 */
package app.ticket;

import app.tickets.TicketInfo;

import ticket.JourneyInfo;
import ticket.Product;
import ticket.ReferenceNumber;
import ticket.TicketStatus;
import ticket.ValidityRange;

import app.events.BanListEntry;

import app.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TicketFormatter {
  private final TicketInfo info;
  
  public TicketFormatter(TicketInfo info) {
    this.info = info;
  }
  
  private BanListEntry getBlockEntry() {
    return (this.info == null) ? null : this.info.getEvent();
  }
  
  private ReferenceNumber getReferenceNumber() {
    return (this.info == null) ? null : this.info.getReferenceNumber();
  }
  
  private Product getProduct() {
    return (this.info == null) ? null : this.info.getProduct();
  }
  
  private TicketStatus getCardStatus() {
    return (this.info == null) ? null : this.info.getCardStatus();
  }
  
  private JourneyInfo[] getItems() {
    return (this.info == null) ? null : this.info.getJourneys();
  }
  
  private ValidityRange getValidity() {
    return (this.info == null) ? null : this.info.getValidity();
  }
  
  public String getSource() {
    return (this.info == null) ? null : this.info.getSource();
  }
  
  /**
   * Builds one block of text from all journeys. For example, a single journey with only
   * firstRemaining "C" gives "in: C", and one with firstRemaining "C" and a different nextField
   * "D" gives "zw: C\n und: D".
   */
  public String getItemsText() {
    if (getItems() == null) return null;
    
    StringBuilder text = new StringBuilder();
    
    int index = 0;
    for (JourneyInfo item : getItems()) {
      // Counts from 1, so only the first journey's room uses the "in" prefix. Later rooms are
      // joined with " und:".
      ++index;
      
      String startStation = item.getStartStation();
      if (startStation != null) {
        text.append(String.format("ab %s", startStation));
      }
      
      String roomNumber = item.getRoomNumber();
      if (roomNumber != null) {
        String prefix = (index == 1) ? "in %s" : " und: %s";
        text.append(String.format(prefix, roomNumber));
      }
      
      String firstRemaining = item.getFirstRemaining();
      String nextField = item.getNextField();
      String trailingFields = item.getTrailingFields();
      
      if (firstRemaining != null) {
        // The newline is added only when text already exists, so output never starts with a blank
        // line.
        if (text.length() > 0) {
          text.append("\n");
        }
        
        // A nextField equal to firstRemaining is treated as a single point and printed with "in:".
        if (nextField != null && !firstRemaining.equals(nextField)) {
          text.append(String.format("zw: %s\n", firstRemaining));
          text.append(String.format(" und: %s\n", item.getNextField()));
          
          if (trailingFields != null) {
            text.append(String.format(" über: %s\n", trailingFields));
          }
        } else {
          text.append(String.format("in: %s\n", item.getFirstRemaining()));
        }
      }
    }
    
    // Trimming removes the trailing newline from the last journey. Empty output becomes null.
    return (text.length() > 0) ? text.toString().trim() : null;
  }
  
  public String getStatusText() {
    List<String> fields = new ArrayList<String>();
    
    // Marks a test card when the reference identifier is two bytes long.
    if (getReferenceNumber() != null && getReferenceNumber().getIdentifier() != null && getReferenceNumber().getIdentifier().getByteLength() == 2) {
      fields.add("Testkarte");
    }
    
    // Priority order: a bad card status, then the ban list, then validity. Only the first that
    // applies contributes a status.
    if (getCardStatus() != null && !getCardStatus().isOk()) {
      fields.add(String.format("Karte %s", getCardStatus().getShortText()));
    } else if (getBlockEntry() != null) {
      fields.add("Karte auf Sperrliste");
    } else if (getValidity() == null) {
      // Returns null here and discards any "Testkarte" entry already collected.
      return null;
    } else {
      // Both "Noch nicht gültig" and "Abgelaufen" appear when both flags are set. "Gültig" is
      // added only when the start has passed and the ticket is not expired.
      if (!getValidity().isStartPassed()) fields.add("Noch nicht gültig");
      if (getValidity().isExpired()) fields.add("Abgelaufen");
      if (getValidity().isStartPassed() && !getValidity().isExpired()) fields.add("Gültig");
    }
    
    return StringUtils.join(" - ", fields);
  }
  
  /**
   * When both dates are missing, getValidFrom gives "Entwertung" and getValidUntil gives null, so
   * the result is "Gültig ab Entwertung". With only an end text it reads "Gültig bis …".
   */
  public String getValidityPeriod() {
    StringBuilder text = new StringBuilder();
    
    if (getValidFrom() != null) {
      text.append("Gültig ab ");
      text.append(getValidFrom());
    }
    
    if (getValidUntil() != null) {
      if (text.length() == 0) text.append("Gültig");
      text.append(" bis ");
      text.append(getValidUntil());
    }
    
    return (text.length() == 0) ? null : text.toString();
  }
  
  public String getValidFrom() {
    if (getValidity() == null) return null;
    if (getValidity().getStart().isDateMissing() && getValidity().getEnd().isDateMissing()) {
      return "Entwertung";
    } else {
      return getValidity().getStartText();
    }
  }
  
  public String getValidUntil() {
    if (getValidity() == null) return null;
    if (getValidity().getStart().isDateMissing() && getValidity().getEnd().isDateMissing()) {
      return null;
    } else {
      return getValidity().getEndText();
    }
  }
  
  public String getPriceText() {
    if (this.info != null && this.info.getPriceInCents() > 0) {
      // The price is in cents. For example, 1250 cents becomes 12.5, which formats as "12.50 EUR"
      // with the default locale's separators. Zero or negative prices give null.
      DecimalFormat format = new DecimalFormat("#,##0.00");
      
      return String.format("%s EUR",
        format.format(this.info.getPriceInCents() / 100.0));
    } else {
      return null;
    }
  }
  
  public String getPriceLevelText() {
    if (this.info == null) return null;
    int priceLevel = this.info.getPriceLevel();
    // The price level is looked up only when it is positive and a product exists.
    if (priceLevel > 0 && this.getProduct() != null) {
      return this.getProduct().lookupText(priceLevel);
    }
    
    return null;
  }
  
  public String getProductName() {
    if (getProduct() == null) return null;
    String description = getProduct().getDisplayText().trim();
    
    // Replaces these exact trimmed display texts with fixed product names. Any other text is
    // returned trimmed but otherwise unchanged.
    switch (description) {
    case "Produktnummer 9999":
      description = "Deutschlandticket";
      break;
    case "Produktnummer 9998":
      description = "Deutschlandticket Job";
      break;
    case "Produktnummer 9997":
      description = "Deutschlandticket Startkarte";
      break;
    case "Produktnummer 9996":
      description = "Deutschlandticket Semester";
      break;
    case "Produktnummer 9995":
      description = "Deutschlandticket Schüler";
      break;
    default:
    }
    
    return description;
  }
  
  public String getProductDetail() {
    if (getProduct() == null || getProduct().getDescription() == null || getProduct().getDescription().isEmpty()) {
      return null;
    }
    return getProduct().getDescription();
  }
  
  public String getSerialNumberText() {
    if (this.getReferenceNumber() == null) return null;
    
    // %d has no grouping flag, so the serial number prints as plain digits.
    return String.format(Locale.GERMANY,
      "%d",
      getReferenceNumber().getSerialNumber());
  }
  
  /**
   * Follows the same priority as getStatusText. When validity is missing, it returns true unless
   * the card status or ban list says otherwise.
   */
  public Boolean isValid() {
    if (getCardStatus() != null && !getCardStatus().isOk()) return false;
    if (getBlockEntry() != null) return false;
    if (getValidity() == null) return true;
    
    boolean passed = getValidity().isStartPassed();
    boolean expired = getValidity().isExpired();
    
    return passed && !expired;
  }
}
