package milevik.uchannel.model;

/**
 * Database model of one link in account/<uid>/campaigns: the campaign key and the node it lives
 * in (FirebasePaths.subCampaignsKey, viewCampaignsKey or likeCampaignsKey).
 */
public class ChienDichCuaNguoiDungHienTai {
    public String key;
    public String type;

    public ChienDichCuaNguoiDungHienTai() {
    }

    public ChienDichCuaNguoiDungHienTai(String key, String type) {
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }
}
