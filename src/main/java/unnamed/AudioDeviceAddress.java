/*
 * Builds and resolves choices among Android audio devices. listDevices asks the AudioManager for
 * devices, keeps those whose type code is in the given set, drops duplicates by a type-and-address
 * key, gives each one a label, sorts them and puts an "Automatic" option first. findDevice parses
 * that same key to find the device again, so getDeviceKey and findDevice must keep the same
 * format. inputTypes and outputTypes are two fixed sets of type codes of the kind listDevices
 * takes as its filter.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.telririx.svxconnect.App;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class AudioDeviceAddress {
    public static final Set inputTypes;

    public static final Set outputTypes;

    static {
        // The codes 3, 7, 11, 22 and 26 are in both sets; getDeviceLabel maps each code to a
        // readable name.
        Integer[] elements = {15, 3, 7, 26, 22, 11};
        inputTypes = ArrayUtils.setOf(elements);
        outputTypes = ArrayUtils.setOf(new Integer[]{2, 1, 3, 4, 7, 8, 26, 27, 22, 11});
    }

    /**
     * AudioDeviceInfo.getAddress exists only from API 28, so older releases, and devices that
     * report a null address, get an empty string.
     */
    public static String getDeviceAddress(AudioDeviceInfo audioDeviceInfo) {
        String address;
        if (Build.VERSION.SDK_INT >= 28 && (address = audioDeviceInfo.getAddress()) != null) {
            return address;
        }
        return "";
    }

    /**
     * The key is the type code, a pipe, then the address: a type-7 device with address X gives
     * "7|X", and with no address "7|". findDevice splits only at the first pipe, so an address may
     * itself contain pipes.
     */
    public static String getDeviceKey(AudioDeviceInfo audioDeviceInfo) {
        return audioDeviceInfo.getType() + "|" + getDeviceAddress(audioDeviceInfo);
    }

    /**
     * Picks a fixed label for each known type code, then adds the trimmed product name after a
     * middle dot unless the name is empty or equals the label ignoring case. For example, type 3
     * with product "Foo" gives "Wired headset · Foo", and type 3 with product "wired headset"
     * gives just "Wired headset".
     */
    public static String getDeviceLabel(AudioDeviceInfo audioDeviceInfo) {
        String str;
        switch (audioDeviceInfo.getType()) {
            case 1:
                str = "Earpiece";
                break;
            case 2:
                str = "Phone speaker";
                break;
            case 3:
                str = "Wired headset";
                break;
            case 4:
                str = "Wired headphones";
                break;
            case 7:
                str = "Bluetooth headset";
                break;
            case 8:
                str = "Bluetooth (music)";
                break;
            case 11:
                str = "USB audio";
                break;
            case 15:
                str = "Phone microphone";
                break;
            // The default sits in the middle of the switch, yet it is reached only by codes with
            // no case; codes 22, 26 and 27 still match their own cases below it.
            default:
                str = StringHashBuilder.withPrefix(audioDeviceInfo.getType(), "Device ");
                break;
            case 22:
                str = "USB headset";
                break;
            case 26:
                str = "LE Audio headset";
                break;
            case 27:
                str = "LE Audio speaker";
                break;
        }
        CharSequence productName = audioDeviceInfo.getProductName();
        String name = productName != null ? productName.toString() : null;
        if (name == null) {
            name = "";
        }
        String trimmed = CharUtil.trim(name).toString();
        return (trimmed.length() == 0 || trimmed.equalsIgnoreCase(str)) ? str : StringJoiner.concat3(str, " \u00b7 ", trimmed);
    }

    /**
     * i is passed straight to AudioManager.getDevices as its flag (findDevice uses 1 for inputs
     * and 2 for outputs), and set holds the allowed type codes. The result always starts with the
     * automatic option, even when no device passes the filter.
     */
    public static ArrayList listDevices(Context context, int i, Set set) {
        Object systemService = context.getSystemService("audio");
        systemService.getClass();
        AudioManager audioManager = (AudioManager) systemService;
        // Its key is empty, and findDevice returns null for an empty key, so choosing this option
        // leaves the device to the system.
        AudioDeviceOption automaticOption = new AudioDeviceOption("", "Automatic (system default)", null);
        AudioDeviceInfo[] devices = audioManager.getDevices(i);
        devices.getClass();
        ArrayList arrayList = new ArrayList();
        for (AudioDeviceInfo audioDeviceInfo : devices) {
            if (set.contains(Integer.valueOf(audioDeviceInfo.getType()))) {
                arrayList.add(audioDeviceInfo);
            }
        }
        // HashSet.add returns false for a key it has already seen, so the first device with a
        // given type and address is kept, later duplicates are dropped, and the original order
        // survives.
        HashSet seenKeys = new HashSet();
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            AudioDeviceInfo audioDeviceInfo2 = (AudioDeviceInfo) obj;
            audioDeviceInfo2.getClass();
            if (seenKeys.add(getDeviceKey(audioDeviceInfo2))) {
                arrayList2.add(obj);
            }
        }
        ArrayList arrayList3 = new ArrayList(CollectionUtils.collectionSizeOrDefault(arrayList2, 10));
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            AudioDeviceInfo audioDeviceInfo3 = (AudioDeviceInfo) it.next();
            audioDeviceInfo3.getClass();
            arrayList3.add(new AudioDeviceOption(getDeviceKey(audioDeviceInfo3), getDeviceLabel(audioDeviceInfo3), audioDeviceInfo3));
        }
        // Sorting happens before the automatic option is added, so that option always stays at
        // index 0.
        List sortedOptions = CollectionUtil.sortedWith(arrayList3, new ModeComparator((byte) 7));
        return CollectionUtil.plus(ListFactory.listOf(automaticOption), sortedOptions);
    }

    /**
     * z true searches input devices and false searches output devices. The method returns null
     * when the key is empty, when the part before the first pipe is not an integer, or when no
     * current device matches.
     */
    public static AudioDeviceInfo findDevice(App app, String str, boolean z) {
        str.getClass();
        if (str.length() == 0) {
            return null;
        }
        char[] delimiters = {'|'};
        List parts = CharUtil.split(str, delimiters, 2);
        Object obj = null;
        Object firstPart = CollectionUtil.getOrNull(0, parts);
        String str2 = (String) CollectionUtil.getOrNull(1, parts);
        // A key with no pipe, or one that ends with a pipe, has an empty address, and an empty
        // address matches any device of that type. In that case the first such device in
        // getDevices order is returned.
        if (str2 == null) {
            str2 = "";
        }
        String str3 = (String) firstPart;
        Integer parsedType = str3 != null ? StringParsing.toIntOrNull(str3) : null;
        if (parsedType == null) {
            return null;
        }
        int type = parsedType.intValue();
        Object systemService = app.getSystemService("audio");
        systemService.getClass();
        // 1 = input devices, 2 = output devices
        int i = !z ? 2 : 1;
        AudioDeviceInfo[] devices = ((AudioManager) systemService).getDevices(i);
        devices.getClass();
        int length = devices.length;
        for (int i2 = 0; i2 < length; i2++) {
            AudioDeviceInfo audioDeviceInfo = devices[i2];
            if (audioDeviceInfo.getType() == type && (str2.length() == 0 || getDeviceAddress(audioDeviceInfo).equals(str2))) {
                obj = audioDeviceInfo;
                break;
            }
        }
        return (AudioDeviceInfo) obj;
    }
}
