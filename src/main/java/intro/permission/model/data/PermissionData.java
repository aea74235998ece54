package intro.permission.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.g.ralvatia.appConfig.models.GenericPermissionType;
import com.g.ralvatia.appConfig.models.VersionModel;

/**
 * What a permission slide asks for, whether it shows its icon, and (for profile completion) the
 * config version it belongs to.
 */
public class PermissionData implements Parcelable {

    public GenericPermissionType type;
    public boolean enableIcon;
    public VersionModel versionModel;

    public PermissionData(GenericPermissionType type, boolean enableIcon) {
        this.type = type;
        this.enableIcon = enableIcon;
    }

    public PermissionData(Parcel in) {
        String typeName = in.readString();
        type = typeName == null ? null : GenericPermissionType.valueOf(typeName);
        enableIcon = in.readByte() != 0;
        versionModel = in.readParcelable(VersionModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type == null ? null : type.name());
        dest.writeByte((byte) (enableIcon ? 1 : 0));
        dest.writeParcelable(versionModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PermissionData> CREATOR = new Creator<PermissionData>() {
        @Override
        public PermissionData createFromParcel(Parcel in) {
            return new PermissionData(in);
        }

        @Override
        public PermissionData[] newArray(int size) {
            return new PermissionData[size];
        }
    };

    public VersionModel getVersionModel() {
        return versionModel;
    }

    public void setVersionModel(VersionModel versionModel) {
        this.versionModel = versionModel;
    }
}
