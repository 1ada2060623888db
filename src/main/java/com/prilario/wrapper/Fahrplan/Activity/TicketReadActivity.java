/*
 * Reads an e-ticket card and lists what it holds. onCreate wires the drawer and logo, looks up the
 * NFC adapter, registers a receiver for ban-list answers and starts the master-data update.
 * onResume and onPause switch NFC foreground dispatch on and off, so tags reach onNewIntent only
 * while the screen is in front. Each tag is read on a new thread; the result is then stored, shown
 * and sent to the ban list entry by entry on the UI thread. Every answer is applied to that same
 * stored result and the list is redrawn, so the result field is the state shared by all these
 * paths.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.prilario.wrapper.KomBus.R;
import com.prilario.wrapper.Fahrplan.Service.BanListService;
import com.google.android.material.navigation.NavigationView;

import java.util.Locale;

import app.entries.CardNumber;
import app.eticket.backend.api.ServiceUpdatePkm;
import app.events.BanListEntry;
import app.reader.CardReadResult;
import app.reader.CardReader;
import app.ticket.CardNumberView;
import app.ticket.TicketFormatter;
import app.ticket.TicketStatusView;
import app.ticketdb.TicketDatabase;
import app.tickets.TicketInfo;
import app.tickets.TicketRecord;
import app.transit.TransitRepository;
import service.BaseIntentService;
import ticket.ChecksumNumber;

/**
 * Screen for reading an e-ticket card over NFC, reached from the drawer's ticket entry. While it is
 * in front, NFC dispatch hands it the tag of a card held to the phone (onNewIntent); CardReader
 * reads it off the main thread and the screen lists the card, its tickets and any read errors.
 * Opening the screen updates the e-ticket master data (ServiceUpdatePkm); each read card and ticket
 * is checked against the ban list (BanListService), whose entries show on the list.
 */
public class TicketReadActivity extends AppCompatActivity {

    /**
     * Holds the activity itself for the anonymous listener and the reader thread.
     */
    private Context context;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private TextView textStatus;
    private LinearLayout entryList;
    private NfcAdapter nfcAdapter;
    /**
     * The last card read, or null until the first read finishes, which the receiver checks first.
     * It is touched only on the UI thread: the reader thread hands its value over through
     * runOnUiThread, and the receiver runs on the main thread.
     */
    private CardReadResult result;

    private final BroadcastReceiver banListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // only an answer with an entry names what is banned
            if (result != null && intent.hasExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_NUMBER")) {
                // Type, identifier, number and sync number use the same extra names as the request
                // built in checkBanList, while the mode is only read here. Missing ints fall back
                // to -1 and the mode to 0, and the whole list is redrawn afterwards.
                result.applyEvent(new BanListEntry(
                        intent.getIntExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_TYPE", -1),
                        intent.getIntExtra("app.eticket.vmtrefapp.EXTRA_KVP_ID", -1),
                        intent.getLongExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_NUMBER", -1),
                        intent.getIntExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_SYNC_NUMBER", -1),
                        intent.getIntExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_MODE", 0)));
                showResult();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ticket_read);
        this.context = this;
        this.drawerLayout = this.findViewById(R.id.drawer_layout);
        this.navigationView = this.findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                return TransitRepository.handleDrawerSelection(R.id.side_nav_ticket, item.getItemId(), TicketReadActivity.this.context, TicketReadActivity.this.drawerLayout);
            }
        });
        // Marks this screen's drawer entry. The same id is passed to handleDrawerSelection as the
        // current screen, matching the other activities.
        this.navigationView.setCheckedItem(R.id.side_nav_ticket);
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            View logoView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_logo, null);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(logoView, layoutParams);
        }
        this.textStatus = this.findViewById(R.id.textStatus);
        this.entryList = this.findViewById(R.id.entryList);
        // null on a device without NFC
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Only broadcasts with this action and the default category reach the receiver.
        IntentFilter filter = new IntentFilter("app.eticket.backend.api.intent.action.ACTION_RESP_CHECK_BAN_LIST_PROCESSED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app. Registered here and removed
        // in onDestroy, it still gets answers while the screen is paused.
        ContextCompat.registerReceiver(this, this.banListReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Runs once per creation of the screen, not once per read.
        this.startService(backendIntent(ServiceUpdatePkm.class));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(this.banListReceiver);
        super.onDestroy();
    }

    /**
     * An intent for a service of the e-ticket backend named by the settings.
     */
    private Intent backendIntent(Class<?> service) {
        // Builds a fresh intent on every call, carrying the host URL, user name and password from
        // string resources under the extra names BaseIntentService defines.
        return new Intent(this, service)
                .putExtra(BaseIntentService.EXTRA_HOST_URL, getString(R.string.eticket_host_url))
                .putExtra(BaseIntentService.EXTRA_HOST_AUTH_USER, getString(R.string.eticket_auth_user))
                .putExtra(BaseIntentService.EXTRA_HOST_AUTH_PASS, getString(R.string.eticket_auth_pass));
    }

    /**
     * Asks the ban list about the card (type record) and each ticket (type info) of the read.
     */
    private void checkBanList() {
        // Card records and tickets are checked in the order they were read; CardNumber error
        // entries and anything else are skipped.
        for (Object entry : this.result.entries) {
            if (entry instanceof TicketRecord) {
                // The card goes by its checksum number and a ticket by its header; both also send
                // their position, which TicketRecordFull leaves at 0.
                checkBanList(BanListEntry.TYPE_RECORD, ((TicketRecord) entry).getChecksum(), ((TicketRecord) entry).getPosition());
            } else if (entry instanceof TicketInfo) {
                checkBanList(BanListEntry.TYPE_INFO, ((TicketInfo) entry).getHeader(), ((TicketInfo) entry).getPosition());
            }
        }
    }

    private void checkBanList(int type, ChecksumNumber number, int position) {
        // An entry whose record lacked its number field has a null number and is never sent to the
        // ban list.
        if (number != null) {
            // A ticket in slot 3 is sent with the info type, its issuer code, its number value and
            // 3 as the sync number.
            this.startService(backendIntent(BanListService.class)
                    .putExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_TYPE", type)
                    .putExtra("app.eticket.vmtrefapp.EXTRA_KVP_ID", number.getIdentifier().getCode())
                    .putExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_NUMBER", number.getValue())
                    .putExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_SYNC_NUMBER", position));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without an NFC adapter no tag can arrive, and the screen keeps its status text as it is.
        if (this.nfcAdapter != null) {
            // FLAG_MUTABLE: the NFC service fills the tag into the intent
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, TicketReadActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
            // SINGLE_TOP sends the tag to this running instance through onNewIntent instead of
            // starting another. Null filters and tech lists route every discovered tag here while
            // the screen is in front.
            this.nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.nfcAdapter != null) {
            // Foreground dispatch has to end before the activity leaves the foreground, which is
            // why it is switched off in onPause.
            this.nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without a tag are ignored.
        final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return;
        }
        // Shown at once; showResult later replaces it with the read time.
        this.textStatus.setText("Karte wird gelesen …");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking card exchange runs here, off the UI thread, with the database
                // looked up through the activity context.
                final CardReadResult read = new CardReader(TicketDatabase.getInstance(context)).readCard(tag);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The order matters: result is set before showResult reads it, and the
                        // ban-list requests go out only after the list is drawn, so each answer
                        // redraws a list that is already there.
                        result = read;
                        showResult();
                        checkBanList();
                    }
                });
            }
        }).start();
    }

    private void showResult() {
        // A read taking 350 ms shows "Karte gelesen (350 ms)".
        this.textStatus.setText(String.format(Locale.GERMANY, "Karte gelesen (%d ms)", this.result.elapsedMillis));
        // The list is rebuilt from scratch on every call, so a redraw after a ban-list answer
        // replaces the rows instead of adding more.
        this.entryList.removeAllViews();
        for (Object entry : this.result.entries) {
            StringBuilder text = new StringBuilder();
            if (entry instanceof TicketRecord) {
                TicketStatusView card = new TicketStatusView((TicketRecord) entry);
                addLine(text, "Karte " + card.getCard());
                addLine(text, card.getSummary());
                addLine(text, "Gültig von " + card.getValidFrom() + " bis " + card.getValidUntil() + ": " + card.getValidityText());
            } else if (entry instanceof TicketInfo) {
                TicketFormatter ticket = new TicketFormatter((TicketInfo) entry);
                addLine(text, ticket.getProductName());
                addLine(text, ticket.getProductDetail());
                addLine(text, ticket.getValidityPeriod());
                addLine(text, ticket.getItemsText());
                addLine(text, ticket.getPriceLevelText());
                addLine(text, ticket.getPriceText());
                addLine(text, ticket.getStatusText());
            } else if (entry instanceof CardNumber) {
                // A CardNumber entry stands for a step that failed; the step and the
                // CardNumberView text are shown.
                addLine(text, "Fehler beim Lesen (" + ((CardNumber) entry).getStep() + ")");
                addLine(text, new CardNumberView((CardNumber) entry).getCardNumber());
            }
            TextView view = new TextView(this);
            // addLine has already left out null parts, trim drops the final newline, and an entry
            // of none of the three kinds becomes an empty row.
            view.setText(text.toString().trim());
            // Padding is given in pixels, not dp: 24 px above and below each entry.
            view.setPadding(0, 24, 0, 24);
            this.entryList.addView(view);
        }
    }

    private static void addLine(StringBuilder text, String line) {
        // A getter that returns null adds no line rather than the text "null".
        if (line != null) {
            text.append(line).append('\n');
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shared menu. Its open_menu item toggles the drawer in onOptionsItemSelected.
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.open_menu) {
            if(this.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                this.drawerLayout.closeDrawer(GravityCompat.END);
            }
            else {
                this.drawerLayout.openDrawer(GravityCompat.END);
            }

            return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
