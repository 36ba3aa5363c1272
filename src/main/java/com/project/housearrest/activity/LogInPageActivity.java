/*
 * Runs the main screen of the app: a bar of four image tabs that swap fragments in one container,
 * plus a Bluetooth LE link to the device whose address arrives in the launching intent. onCreate
 * reads the intent extras, loads the first fragments, asks the server for the unread check-in
 * count and binds BluetoothLeService. Once the binding is made, onServiceConnected connects to the
 * device. From then on, two receivers turn GATT and ACL broadcasts into updates of the static
 * mConnected flag, fresh scoreboard fragments and WebservicePost requests to the server. Each
 * request carries a tag, and callwebservice branches on that same tag when the reply arrives; a
 * reply to a disconnect report sends the user to BLEScanActivity.
 */
package com.project.housearrest.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.project.housearrest.R;
import com.project.housearrest.asynctask.WebservicePost;
import com.project.housearrest.fragment.CheckInsListFragment;
import com.project.housearrest.fragment.HowToInstructionFragment;
import com.project.housearrest.fragment.Mapviewfragment;
import com.project.housearrest.fragment.ScoreBoard_Page_Fragment;
import com.project.housearrest.intrface.WebInterface;
import com.project.housearrest.util.BLEConnected;
import com.project.housearrest.util.BLEConnectedService;
import com.project.housearrest.util.SharedPreference;
import com.project.housearrest.util.StoreAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the four tab images and WebInterface so that WebservicePost
 * replies come back through callwebservice.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LogInPageActivity extends Activity implements
        View.OnClickListener, WebInterface {

    /**
     * fragmentContainer is given id 100 before each fragment transaction, and every transaction
     * targets it by that id.
     */
    private LinearLayout login_linearlayout, fragmentContainer;
    private ImageView imageViewHome, imageViewCheckIns, imageViewMap,
            imageViewHowTo;
    /**
     * Badge for the unread check-in count, filled from the CountRequest reply in the generic
     * branch of callwebservice.
     */
    private TextView tv_count_UnreadMsg;

    private ExpandableListView mGattServicesList;


    /**
     * Set in onCreate when the saved bundle holds the "Configuraion" key, which means the activity
     * is being recreated. While it is true, checkinsFragmentLoad and scoreBoardFragmentLoad skip
     * their transactions, because FragmentManager restores the earlier fragments itself. It is
     * never reset, so for the rest of this instance only the tab clicks change fragments.
     */
    private boolean conf_flag = false;
    private SharedPreference shpref;

    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Puts a marker in the bundle so onCreate can tell a recreation from a first launch. Only the
     * key is checked; the value "change" is never read.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putString("Configuraion", "change");
        super.onSaveInstanceState(bundle);
    }

    /**
     * Static so other classes can read it. It holds the return value of the most recent connect
     * call made by registerBLE or onResume.
     */
    public static boolean result;
    private final static String TAG = LogInPageActivity.class.getSimpleName();



    private String mDeviceName;
    /**
     * Extra keys that the launching intent must use for the device name and address. If an extra
     * is absent, the matching field below stays null.
     */
    public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";

    private String mDeviceAddress;
    /**
     * Static reference to the bound service. It is set in onServiceConnected and cleared in
     * onServiceDisconnected and onDestroy, so it is null until binding completes; most callers
     * here check for null first.
     */
    public static BluetoothLeService mBluetoothLeService;

    /**
     * Rebuilt on each service discovery, with one inner list of characteristics per GATT service,
     * in the order the services were listed.
     */
    private ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

    private final String LIST_NAME = "NAME";
    private final String LIST_UUID = "UUID";
    /**
     * After displayGattServices, this holds the last UUID the loops visited, and it is sent as
     * ble_device_id. With services A(a1, a2) and B(b1) it ends as b1. With A(a1) and B having no
     * characteristics it ends as B's own UUID. An empty list leaves it null.
     */
    private String uuid;
    private boolean ble_disconnected = false;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            // The cast works only because BluetoothLeService returns its own LocalBinder, which
            // means the service runs in this process.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            // Automatically connects to the device upon successful start-up
            // initialization.
            mBluetoothLeService.connect(mDeviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the static field makes the null checks in the receivers and in onResume
            // skip their connect calls until the service is bound again.
            mBluetoothLeService = null;
        }
    };

    private BluetoothGattCharacteristic mNotifyCharacteristic;


    /**
     * Static connection flag, set by both receivers and by disconnectBLE. onCreateOptionsMenu
     * reads it to choose between the connect and disconnect menu items.
     */
    public static boolean mConnected = false;

    /**
     * Handles the four actions broadcast by BluetoothLeService. It is registered in onResume and
     * unregistered in onPause, so it only runs while the activity is in the foreground.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                mConnected = true;
                scoreBoardFragmentLoad();
                // Forces onCreateOptionsMenu to run again so that the menu now shows disconnect
                // instead of connect.
                invalidateOptionsMenu();
                StoreAddress storeAddress = new StoreAddress(
                        LogInPageActivity.this
                );
                // StoreAddress keeps the first address it is given. Later connections to a
                // different device do not overwrite it.
                if (storeAddress.getAddress() == null) {
                    storeAddress.saveAddress(mDeviceAddress);
                }
                Log.e("GATT Connected", "TRUE");
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED
                    .equals(action)) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                mConnected = false;
                invalidateOptionsMenu();
                Log.e("GATT Disconnected", "TRUE");
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED
                    .equals(action)) {
                // displayGattServices has to run first, because it sets uuid, and registerBLE
                // reads uuid for ble_device_id.
                displayGattServices(mBluetoothLeService
                        .getSupportedGattServices());
                // Registers once the services are known, so that ble_device_id carries the uuid.
                if(!ble_checked){
                    registerBLE();

                }
                Log.e(TAG, "Services Discovered");
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                Log.e("BLE receiver", "RECV DATA");
                String data = intent
                        .getStringExtra(BluetoothLeService.EXTRA_DATA);
                // Any text the device sends is shown as-is in a long toast.
                if (data != null) {


                    Toast t = Toast.makeText(LogInPageActivity.this, data,
                            Toast.LENGTH_LONG);
                    t.show();
                    Log.e("Received BLE Data", data);
                }

            }
        }
    };
    /**
     * Matches the four actions that mGattUpdateReceiver tests, so no other broadcast reaches it.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        intentFilter
                .addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        return intentFilter;
    }

    /**
     * Request code passed with the system's enable-Bluetooth prompt in onResume.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set only inside registerBLE's non-null branch. Repeated service discoveries therefore
     * register once per activity instance, and a discovery that happens while the service is
     * unbound leaves it false so the next one tries again.
     */
    private boolean ble_checked = false;


    /**
     * Does nothing until the service is bound. Otherwise it reconnects and reports the connection
     * to the server with ble_changed "1" and the current uuid under the tag BLERegister. It then
     * stores the address if none is saved and asks the server for the paired status.
     */
    public void registerBLE() {

        if (mBluetoothLeService != null) {
            ble_checked = true;
            result = mBluetoothLeService.connect(mDeviceAddress);

            // The capacity of 1 is only a starting size; the list grows to hold all five pairs.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    1);
            nameValuePairs.add(new BasicNameValuePair("felon_id", shpref
                    .read_FelonId(this)));
            nameValuePairs.add(new BasicNameValuePair("ble_device_id", uuid));
            nameValuePairs.add(new BasicNameValuePair("ble_changed", "1"));
            nameValuePairs.add(new BasicNameValuePair("action", "manual"));
            nameValuePairs
                    .add(new BasicNameValuePair("connection_status",
                            "connected"));

            WebservicePost webServicePost = new WebservicePost(this,
                    "https://webservice.example/ecell/index.php/webservice/BleConnectionStatusChange",
                    LogInPageActivity.this, nameValuePairs, "BLERegister");

            StoreAddress storeAddress = new StoreAddress(this);
            if (storeAddress.getAddress() == null) {
                storeAddress.saveAddress(mDeviceAddress);
            }
            checkFelonConnection();
            Log.d(TAG, "Connect request result=" + result);
        }
    }


    /**
     * Sends only felon_id. callwebservice handles the reply under the tag BLEStatus by reading its
     * PairedStatus field.
     */
    public void checkFelonConnection(){
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                1);
        nameValuePairs.add(new BasicNameValuePair("felon_id", shpref
                .read_FelonId(this)));

        WebservicePost webServicePost = new WebservicePost(this,
                "https://webservice.example/ecell/index.php/webservice/PairedStatus",
                LogInPageActivity.this, nameValuePairs, "BLEStatus");

    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    /**
     * Its getState result decides whether onResume reports a connection to the server.
     */
    BLEConnected bleConnected;
    private BLEConnectedService bleConnected_sevice;




    /**
     * Order matters here. conf_flag must be set before the fragment loaders run. initView must run
     * before anything touches the views or shpref.
     */
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        if (bundle != null && bundle.containsKey("Configuraion")) {
            conf_flag = true;
        }
        // requestWindowFeature has to come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_page);
        initView();
        bleConnected = new BLEConnected(LogInPageActivity.this);
        bleConnected_sevice = new BLEConnectedService(LogInPageActivity.this);

        final Intent intent = getIntent();
        mDeviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
        mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);
        ble_disconnected = intent.getBooleanExtra("ble_disconnected", false);
        Log.e("Recieved BLE Addresses", mDeviceName + " " + mDeviceAddress);
        // The scoreboard replace and then the check-ins add both go into container 100, so both
        // fragments end up attached. checkinsFragmentLoad leaves the Check-ins tab marked as
        // selected until the icon reset further down.
        scoreBoardFragmentLoad();
        checkinsFragmentLoad();
        getCheckinsUnreadMessage();
        clickEvent();

        // Returning here means no receiver is registered and no service is bound.
        // mBluetoothAdapter also stays null, so onDestroy skips unbindService.
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "Bluetooth is not Supported",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Calling finish in onCreate sends the activity straight to onDestroy without onResume.
        // onResume can therefore rely on mBluetoothAdapter being non-null.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not Supported",
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {

            // The same BTReceiver is registered again in every onResume.
            this.registerReceiver(BTReceiver, filter1);
            this.registerReceiver(BTReceiver, filter2);
            this.registerReceiver(BTReceiver, filter3);
            // Binding is asynchronous. onServiceConnected arrives later on the main thread, so
            // mBluetoothLeService is still null for the rest of onCreate and the first onResume.
            Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
            bindService(gattServiceIntent, mServiceConnection,
                    BIND_AUTO_CREATE);

            // ConnectionService is started here and again on every onResume.
            startService(new Intent(getBaseContext(), ConnectionService.class));
            Handler h=new Handler();
            // About one second later, a fresh scoreboard fragment replaces whatever the container
            // holds, including the check-ins fragment added above.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scoreBoardFragmentLoad();

                }
            },1000);

            // Marks Home as the selected tab, replacing the Check-ins selection that
            // checkinsFragmentLoad applied.
            imageViewHome.setImageResource(R.drawable.home);
            imageViewCheckIns.setImageResource(R.drawable.checkin_hover);
            imageViewHowTo.setImageResource(R.drawable.client_how_to_hover);
            imageViewMap.setImageResource(R.drawable.map_hover);
            imageViewHome.setClickable(true);
            imageViewCheckIns.setClickable(true);
            imageViewHowTo.setClickable(true);
            imageViewMap.setClickable(true);

        }


    }

    /**
     * These three filters feed BTReceiver. Broadcasts for ACTION_ACL_DISCONNECT_REQUESTED arrive
     * but match neither branch of onReceive, so nothing happens for them.
     */
    IntentFilter filter1 = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
    IntentFilter filter2 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
    IntentFilter filter3 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);

    boolean ble_scanned = false;


    /**
     * Listens to system ACL broadcasts, which report every Bluetooth device and not only the one
     * in mDeviceAddress.
     */
    private final BroadcastReceiver BTReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Unlike the disconnect branch below, this branch does not compare device addresses,
            // so an ACL connection from any device sets mConnected.
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                mConnected = true;
                // Before the service is bound, onServiceConnected makes this connection itself.
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.connect(mDeviceAddress);
                }
                Toast.makeText(LogInPageActivity.this, "BT Connected", Toast.LENGTH_SHORT).show();

                scoreBoardFragmentLoad();
                StoreAddress storeAddress = new StoreAddress(
                        LogInPageActivity.this
                );

                if (storeAddress.getAddress() == null) {
                    storeAddress.saveAddress(mDeviceAddress);
                }

            }else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) && device != null
                    && (device.getAddress().equals(mDeviceAddress) || device.getAddress()
                    .equals(new StoreAddress(LogInPageActivity.this).getAddress()))){
                // Only the bracelet (the picked or the stored address) counts, not other devices.
                    mConnected = false;
                Toast.makeText(LogInPageActivity.this, "BT Disconnected", Toast.LENGTH_SHORT).show();
                disconnectBLE();


            }

        }
    };

    /**
     * Requires a bound service, because mBluetoothLeService is used here without a null check. It
     * reports the disconnection with ble_changed "0" under the tag BLEUnpair. Any non-empty reply
     * then makes callwebservice open BLEScanActivity and finish this activity.
     */
    public void disconnectBLE() {

        mBluetoothLeService.disconnect();
        mConnected = false;
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                1);


        nameValuePairs.add(new BasicNameValuePair("felon_id", shpref
                .read_FelonId(this)));
        nameValuePairs.add(new BasicNameValuePair("ble_changed", "0"));
        nameValuePairs.add(new BasicNameValuePair("action", "manual"));
        nameValuePairs
                .add(new BasicNameValuePair("connection_status",
                        "disconnected"));

        WebservicePost webServicePost = new WebservicePost(this,
                "https://webservice.example/ecell/index.php/webservice/BleConnectionStatusChange",
                LogInPageActivity.this, nameValuePairs, "BLEUnpair");


        // The logged value is the static result from the last connect call, not an outcome of this
        // disconnect.
        Log.d("Status", "Connect request result=" + result);
    }


    /**
     * mBluetoothAdapter is non-null here, because onCreate finishes the activity when there is no
     * adapter, and a finished activity is never resumed.
     */
    protected void onResume() {
        super.onResume();
        // Opens the system dialog to turn Bluetooth on. The result comes back under
        // REQUEST_ENABLE_BT while this method keeps running.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            scoreBoardFragmentLoad();

        }
        // Registered on every resume to pair with the unregister in onPause.
        registerReceiver(mGattUpdateReceiver,
                makeGattUpdateIntentFilter());

        startService(new Intent(getBaseContext(), ConnectionService.class));
        if (mBluetoothLeService != null) {
            // This local result shadows the static field. The static result is only updated by the
            // second block below.
            final boolean result = mBluetoothLeService.connect(mDeviceAddress);
            Log.d(TAG, "Connect request result=" + result);
        }
        this.registerReceiver(BTReceiver, filter1);
        this.registerReceiver(BTReceiver, filter2);
        this.registerReceiver(BTReceiver, filter3);

        // A second connect attempt that also prepares a BLERegister report. uuid may still be null
        // here if no service discovery has happened in this instance.
        if (mBluetoothLeService != null) {
            Log.e("Service BLE State", " " + bleConnected.getState());
            result = mBluetoothLeService.connect(mDeviceAddress);
            scoreBoardFragmentLoad();
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    1);
            nameValuePairs.add(new BasicNameValuePair("felon_id", shpref
                    .read_FelonId(this)));
            nameValuePairs.add(new BasicNameValuePair("ble_device_id", uuid));
            nameValuePairs.add(new BasicNameValuePair("ble_changed", "1"));
            nameValuePairs.add(new BasicNameValuePair("action", "manual"));
            nameValuePairs
                    .add(new BasicNameValuePair("connection_status",
                            "connected"));


            // Saves the address only when none is stored yet, the same rule used by both
            // receivers.
            StoreAddress storeAddress = new StoreAddress(this);
            if (storeAddress.getAddress() == null) {
                storeAddress.saveAddress(mDeviceAddress);
            }


            // The server hears of a connection only while the bracelet is connected.
            if (bleConnected.getState()) {
                WebservicePost webServicePost = new WebservicePost(this,
                        "https://webservice.example/ecell/index.php/webservice/BleConnectionStatusChange",
                        LogInPageActivity.this, nameValuePairs, "BLERegister");
            }


            scoreBoardFragmentLoad();
            Log.d(TAG, "Connect request result=" + result);
        }
    }


    protected void onPause() {
        super.onPause();
        // Both receivers are dropped here, so neither one handles broadcasts while the activity is
        // paused.
        unregisterReceiver(mGattUpdateReceiver);

        unregisterReceiver(BTReceiver);
    }

    protected void onDestroy() {


        super.onDestroy();
        // onCreate binds only when the phone has a Bluetooth adapter.
        if (mBluetoothAdapter != null) {
            unbindService(mServiceConnection);
        }
        // Clears the static reference so that other classes do not use a service this activity no
        // longer binds.
        mBluetoothLeService = null;

    }

    /**
     * Runs at creation and again after each invalidateOptionsMenu. Exactly one of the two items is
     * shown, chosen by mConnected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ble_main, menu);
        if (mConnected) {
            menu.findItem(R.id.menu_connect).setVisible(false);
            menu.findItem(R.id.menu_disconnect).setVisible(true);
        } else {
            menu.findItem(R.id.menu_connect).setVisible(true);
            menu.findItem(R.id.menu_disconnect).setVisible(false);
        }
        return true;
    }

    /**
     * The connect and disconnect items call the service directly, so they depend on
     * onServiceConnected having run.
     */
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            case R.id.menu_connect:
                mBluetoothLeService.connect(mDeviceAddress);
                return true;
            case R.id.menu_disconnect:
                mBluetoothLeService.disconnect();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuitem);
    }



    /**
     * A null list returns early and keeps the old uuid. Any other list resets uuid and rebuilds
     * mGattCharacteristics. The name and UUID maps built alongside stay local to this method.
     */
    private void displayGattServices(List<BluetoothGattService> list) {
        if (list == null)
            return;
        uuid = null;
        ArrayList<HashMap<String, String>> gattServiceData = new ArrayList<HashMap<String, String>>();
        ArrayList<ArrayList<HashMap<String, String>>> gattCharacteristicData = new ArrayList<ArrayList<HashMap<String, String>>>();
        mGattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();


        for (BluetoothGattService gattService : list) {

            HashMap<String, String> currentServiceData = new HashMap<String, String>();
            uuid = gattService.getUuid().toString();
            Log.e("uuid device", uuid);

            // Names come from SampleGattAttributes, and "unknownServiceString" is used when a UUID
            // has no entry there. The same fallback applies to characteristics.
            currentServiceData.put(LIST_NAME,
                    SampleGattAttributes.lookup(uuid, "unknownServiceString"));
            currentServiceData.put(LIST_UUID, uuid);
            gattServiceData.add(currentServiceData);

            ArrayList<HashMap<String, String>> gattCharacteristicGroupData = new ArrayList<HashMap<String, String>>();
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                    .getCharacteristics();
            ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();


            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                charas.add(gattCharacteristic);
                HashMap<String, String> currentCharaData = new HashMap<String, String>();
                uuid = gattCharacteristic.getUuid().toString();
                Log.e("uuid device", uuid);

                currentCharaData.put(LIST_NAME, SampleGattAttributes.lookup(uuid,
                        "unknownServiceString"));
                currentCharaData.put(LIST_UUID, uuid);

                gattCharacteristicGroupData.add(currentCharaData);


            }
            mGattCharacteristics.add(charas);
            gattCharacteristicData.add(gattCharacteristicGroupData);

        }
        
    }


    /**
     * shpref is created here, and getCheckinsUnreadMessage, registerBLE, disconnectBLE and
     * onResume all read felon_id through it. This is why initView must run before any of them.
     */
    private void initView() {
        shpref = new SharedPreference();

        login_linearlayout = (LinearLayout) findViewById(R.id.login_linearlayout);
        setLogin_linearlayout(login_linearlayout);
        fragmentContainer = (LinearLayout) findViewById(R.id.fragmentContainer);
        imageViewCheckIns = (ImageView) findViewById(R.id.imageViewCheckIns);
        imageViewHome = (ImageView) findViewById(R.id.imageViewHome);
        imageViewHowTo = (ImageView) findViewById(R.id.imageViewHowTo);
        imageViewMap = (ImageView) findViewById(R.id.imageViewMap);
        tv_count_UnreadMsg = (TextView) findViewById(R.id.tv_count_UnreadMsg);

    }

    public LinearLayout getLogin_linearlayout() {
        return login_linearlayout;
    }

    public void setLogin_linearlayout(LinearLayout login_linearlayout) {
        this.login_linearlayout = login_linearlayout;
    }

    /**
     * Uses add rather than replace, so any fragment already in the container stays attached
     * beneath the check-ins list.
     */
    private void checkinsFragmentLoad() {
        fragmentContainer.setId(100);
        setFragmentContainer(fragmentContainer);
        if (!conf_flag) {
            FragmentManager fragment_manager = getFragmentManager();
            FragmentTransaction fragment_trans = fragment_manager
                    .beginTransaction();
            CheckInsListFragment checkInsListFragment = new CheckInsListFragment();
            fragment_trans.add(fragmentContainer.getId(), checkInsListFragment);
            fragment_trans.commit();
        }
        imageViewHome.setImageResource(R.drawable.home_hover);
        imageViewCheckIns.setImageResource(R.drawable.checkin);
        imageViewHowTo.setImageResource(R.drawable.client_how_to_hover);
        imageViewMap.setImageResource(R.drawable.map_hover);
        imageViewHome.setClickable(true);
        imageViewCheckIns.setClickable(false);
        imageViewHowTo.setClickable(true);
        imageViewMap.setClickable(true);
    }


    /**
     * Public so the receivers and onResume can call it. The icons and clickability update even
     * when conf_flag skips the fragment swap, which leaves Home shown as selected.
     */
    public void scoreBoardFragmentLoad() {
        fragmentContainer.setId(100);
        setFragmentContainer(fragmentContainer);
        if (!conf_flag) {
            FragmentManager fragment_manager = getFragmentManager();
            FragmentTransaction fragment_trans = fragment_manager
                    .beginTransaction();
            ScoreBoard_Page_Fragment home_page_fragment = new ScoreBoard_Page_Fragment();
            fragment_trans.replace(fragmentContainer.getId(), home_page_fragment);
            fragment_trans.commit();
            Log.e("State of mConnected", mConnected + "");


        }
        imageViewHome.setImageResource(R.drawable.home);
        imageViewCheckIns.setImageResource(R.drawable.checkin_hover);
        imageViewHowTo.setImageResource(R.drawable.client_how_to_hover);
        imageViewMap.setImageResource(R.drawable.map_hover);
        imageViewHome.setClickable(true);
        imageViewCheckIns.setClickable(true);
        imageViewHowTo.setClickable(true);
        imageViewMap.setClickable(true);
    }

    /**
     * Same steps as scoreBoardFragmentLoad, without the log line.
     */
    public void scoreBoardFragmentRefresh() {
        fragmentContainer.setId(100);
        setFragmentContainer(fragmentContainer);
        if (!conf_flag) {
            FragmentManager fragment_manager = getFragmentManager();
            FragmentTransaction fragment_trans = fragment_manager
                    .beginTransaction();
            ScoreBoard_Page_Fragment home_page_fragment = new ScoreBoard_Page_Fragment();
            fragment_trans.replace(fragmentContainer.getId(), home_page_fragment);
            fragment_trans.commit();
        }
        imageViewHome.setImageResource(R.drawable.home);
        imageViewCheckIns.setImageResource(R.drawable.checkin_hover);
        imageViewHowTo.setImageResource(R.drawable.client_how_to_hover);
        imageViewMap.setImageResource(R.drawable.map_hover);
        imageViewHome.setClickable(true);
        imageViewCheckIns.setClickable(true);
        imageViewHowTo.setClickable(true);
        imageViewMap.setClickable(true);
    }



    /**
     * Its tag CheckinsCount matches no named branch, so the reply is handled by the generic branch
     * of callwebservice, which fills the badge.
     */
    private void getCheckinsUnreadMessage() {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("felon_id", shpref.read_FelonId(getApplicationContext())));
        WebservicePost webservicePost = new WebservicePost(LogInPageActivity.this, "https://webservice.example/ecell/index.php/webservice/CountRequest", LogInPageActivity.this, nameValuePairs, "CheckinsCount");
    }


    private void clickEvent() {

        imageViewCheckIns.setOnClickListener(this);
        imageViewHome.setOnClickListener(this);
        imageViewHowTo.setOnClickListener(this);
        imageViewMap.setOnClickListener(this);
    }

    public LinearLayout getFragmentContainer() {
        return fragmentContainer;
    }

    public void setFragmentContainer(LinearLayout fragmentContainer) {
        this.fragmentContainer = fragmentContainer;
    }

    /**
     * The chosen tab shows its plain image and the others show their hover images. Check-ins, Map
     * and How-to become unclickable while selected, but Home stays clickable. These swaps ignore
     * conf_flag.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewHome:
                imageViewHome.setImageResource(R.drawable.home);
                imageViewCheckIns.setImageResource(R.drawable.checkin_hover);
                imageViewHowTo.setImageResource(R.drawable.client_how_to_hover);
                imageViewMap.setImageResource(R.drawable.map_hover);
                imageViewHome.setClickable(true);
                imageViewCheckIns.setClickable(true);
                imageViewHowTo.setClickable(true);
                imageViewMap.setClickable(true);
                showHomeFormload();
                break;
            case R.id.imageViewCheckIns:
                imageViewCheckIns.setImageResource(R.drawable.checkin);
                imageViewHome.setImageResource(R.drawable.home_hover);
                imageViewHowTo.setImageResource(R.drawable.client_how_to_hover);
                imageViewMap.setImageResource(R.drawable.map_hover);
                imageViewCheckIns.setClickable(false);
                imageViewHome.setClickable(true);
                imageViewHowTo.setClickable(true);
                imageViewMap.setClickable(true);
                showCheckinsList();
                break;
            case R.id.imageViewMap:
                imageViewMap.setImageResource(R.drawable.map);
                imageViewHowTo.setImageResource(R.drawable.client_how_to_hover);
                imageViewHome.setImageResource(R.drawable.home_hover);
                imageViewCheckIns.setImageResource(R.drawable.checkin_hover);
                imageViewMap.setClickable(false);
                imageViewHome.setClickable(true);
                imageViewHowTo.setClickable(true);
                imageViewCheckIns.setClickable(true);
                showMap();
                break;
            case R.id.imageViewHowTo:
                imageViewHowTo.setImageResource(R.drawable.client_how_to);
                imageViewHome.setImageResource(R.drawable.home_hover);
                imageViewCheckIns.setImageResource(R.drawable.checkin_hover);
                imageViewMap.setImageResource(R.drawable.map_hover);
                imageViewHowTo.setClickable(false);
                imageViewHome.setClickable(true);
                imageViewCheckIns.setClickable(true);
                imageViewMap.setClickable(true);
                showInstruction();
                break;
            default:
                break;
        }
    }

    private void showCheckinsList() {
        FragmentManager fragment_manager = getFragmentManager();
        FragmentTransaction fragment_trans = fragment_manager
                .beginTransaction();
        CheckInsListFragment checkInsListFragment = new CheckInsListFragment();
        fragment_trans.replace(fragmentContainer.getId(), checkInsListFragment);
        fragment_trans.commit();
    }


    private void showHomeFormload() {
        FragmentManager fragment_manager = getFragmentManager();
        FragmentTransaction fragment_trans = fragment_manager
                .beginTransaction();
        ScoreBoard_Page_Fragment home_page_fragment = new ScoreBoard_Page_Fragment();
        fragment_trans.replace(fragmentContainer.getId(), home_page_fragment);
        fragment_trans.commit();
    }

    private void showInstruction() {

        Bundle bundle = new Bundle();
        // HowToInstructionFragment receives "type" set to "show" in its arguments.
        bundle.putString("type", "show");
        FragmentManager fragment_manager = getFragmentManager();
        FragmentTransaction fragment_trans = fragment_manager
                .beginTransaction();
        HowToInstructionFragment mHowToInstructionFragment = new HowToInstructionFragment();
        mHowToInstructionFragment.setArguments(bundle);
        fragment_trans.replace(fragmentContainer.getId(), mHowToInstructionFragment);
        fragment_trans.commit();
    }


    private void showMap() {
        FragmentManager fragment_manager = getFragmentManager();
        FragmentTransaction fragment_trans = fragment_manager
                .beginTransaction();
        Mapviewfragment mapviewfragment = new Mapviewfragment();
        fragment_trans.replace(fragmentContainer.getId(), mapviewfragment);
        fragment_trans.commit();
    }


    // Requires a second BACK press within two seconds to exit.
    @Override
    public void onBackPressed() {
        // On the second press within the window, super.onBackPressed runs the normal back behavior
        // and finish closes the activity in any case.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(LogInPageActivity.this, "Press BACK again to exit",
                    Toast.LENGTH_SHORT).show();
            // The flag resets after 2000 ms, so a later press counts as a first press again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Null or empty replies are ignored entirely. For everything else, the method branches on the
     * tag that was passed to WebservicePost.
     */
    @Override
    public void callwebservice(String soap_response, String method) {
        if (soap_response != null && !soap_response.equals("")) {

            if (method.equals("BLERegister")) {
                Log.e("Server Response BLE Register", soap_response.toString());
                try {
                    JSONObject obj = new JSONObject(soap_response);
                    // optString returns an empty string when PairedStatus is missing, so the
                    // equals test never sees null.
                    String status = obj.optString("PairedStatus");
                    if(status.equals("1")){

                    }else{

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }else if(method.equals("BLEStatus")){
                try {
                    JSONObject obj = new JSONObject(soap_response);
                    String status = obj.optString("PairedStatus");
                    if(status.equals("1")){

                    }else{

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else if(method.equals("BLEUnpair")){
                // Any non-empty reply to the disconnect report moves the user to the scan screen
                // and closes this activity.
                Intent i = new Intent(LogInPageActivity.this,BLEScanActivity.class);
                startActivity(i);
                finish();

            }
            else {
                try {
                    Log.e("Server Response BLE Generic", soap_response.toString());
                    JSONObject jobj = new JSONObject(soap_response);
                    // A missing Status key reads as an empty string, and the badge then keeps its
                    // current text.
                    if (jobj.optString("Status").equals("1")) {
                        tv_count_UnreadMsg.setText(jobj.optString("Count"));
                        setTv_count_UnreadMsg(tv_count_UnreadMsg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public TextView getTv_count_UnreadMsg() {
        return tv_count_UnreadMsg;
    }

    public void setTv_count_UnreadMsg(TextView tv_count_UnreadMsg) {
        this.tv_count_UnreadMsg = tv_count_UnreadMsg;
    }
}
