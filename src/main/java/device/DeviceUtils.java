package device;

/**
 * DeviceInfo under the name some screens know it by.
 */
public class DeviceUtils extends app.device.DeviceInfo {
}
