package com.cyrotec.app.pay.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Carries one bank account record and can travel between Android components as a Parcelable.
 * writeToParcel and the nested creator must handle the six fields in the same order, or values
 * land in the wrong fields. equals and hashCode use the same six fields, treating null strings as
 * equal to each other.
 */
public class YmtPaymentBankInfoEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int bank_id;
    /**
     * Strings start as "" rather than null, but the setters and readString can still store null,
     * so equals and hashCode check for null.
     */
    private String bank_sn = "";
    private String bank_name = "";
    private String bank_branch = "";
    private String bank_account = "";
    private String receiver_name = "";

    public int getBank_id() {
        return bank_id;
    }

    public String getBank_sn() {
        return bank_sn;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_branch() {
        return bank_branch;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(69664);
        // A supported patch returns its own hash; the field-based hash below is then not computed.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1699, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            AppMethodBeat.o(69664);
            return ((Integer) proxyResult.result).intValue();
        }

        final int prime = 31;
        // Example: a fresh instance has id 0 and all strings "", each adding 0, so the result is
        // 31^6 = 887503681.
        int result = 1;
        result = prime * result
                + ((bank_account == null) ? 0 : bank_account.hashCode());
        result = prime * result
                + ((bank_branch == null) ? 0 : bank_branch.hashCode());
        // The int id is added directly, with no null check.
        result = prime * result + bank_id;
        result = prime * result
                + ((bank_name == null) ? 0 : bank_name.hashCode());
        result = prime * result
                + ((bank_sn == null) ? 0 : bank_sn.hashCode());
        result = prime * result
                + ((receiver_name == null) ? 0 : receiver_name.hashCode());
        AppMethodBeat.o(69664);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        AppMethodBeat.i(69665);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1700, new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            AppMethodBeat.o(69665);
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // Each early return must call AppMethodBeat.o first, so the trace exit matches the i call
        // above.
        if (this == obj) {
            AppMethodBeat.o(69665);
            return true;
        }
        if (obj == null) {
            AppMethodBeat.o(69665);
            return false;
        }
        // The exact class is compared, so an instance of a subclass is never equal to an instance
        // of this class.
        if (getClass() != obj.getClass()) {
            AppMethodBeat.o(69665);
            return false;
        }

        // The fields below are the same ones hashCode uses, so equal records always produce the
        // same hash.
        YmtPaymentBankInfoEntity that = (YmtPaymentBankInfoEntity) obj;
        if (bank_account == null) {
            if (that.bank_account != null) {
                AppMethodBeat.o(69665);
                return false;
            }
        } else if (!bank_account.equals(that.bank_account)) {
            AppMethodBeat.o(69665);
            return false;
        }
        if (bank_branch == null) {
            if (that.bank_branch != null) {
                AppMethodBeat.o(69665);
                return false;
            }
        } else if (!bank_branch.equals(that.bank_branch)) {
            AppMethodBeat.o(69665);
            return false;
        }
        if (bank_id != that.bank_id) {
            AppMethodBeat.o(69665);
            return false;
        }
        if (bank_name == null) {
            if (that.bank_name != null) {
                AppMethodBeat.o(69665);
                return false;
            }
        } else if (!bank_name.equals(that.bank_name)) {
            AppMethodBeat.o(69665);
            return false;
        }
        if (bank_sn == null) {
            if (that.bank_sn != null) {
                AppMethodBeat.o(69665);
                return false;
            }
        } else if (!bank_sn.equals(that.bank_sn)) {
            AppMethodBeat.o(69665);
            return false;
        }
        if (receiver_name == null) {
            if (that.receiver_name != null) {
                AppMethodBeat.o(69665);
                return false;
            }
        } else if (!receiver_name.equals(that.receiver_name)) {
            AppMethodBeat.o(69665);
            return false;
        }
        AppMethodBeat.o(69665);
        return true;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special contents, such as file descriptors, are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(69666);
        // A supported patch performs the write itself; nothing below runs.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1701, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69666);
            return;
        }

        // Write order is id, name, branch, account, sn, receiver; a change here needs the same
        // change in createFromParcel.
        dest.writeInt(bank_id);
        dest.writeString(bank_name);
        dest.writeString(bank_branch);
        dest.writeString(bank_account);
        dest.writeString(bank_sn);
        dest.writeString(receiver_name);
        AppMethodBeat.o(69666);
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBank_branch(String bank_branch) {
        this.bank_branch = bank_branch;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public void setBank_sn(String bank_sn) {
        this.bank_sn = bank_sn;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }


    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<YmtPaymentBankInfoEntity> CREATOR;

    static {
        AppMethodBeat.i(69667);
        CREATOR = new BankInfoCreator();
        AppMethodBeat.o(69667);
    }

    // Reads the fields back in the order writeToParcel writes them
    static final class BankInfoCreator implements Creator<YmtPaymentBankInfoEntity> {
        public static ChangeQuickRedirect changeQuickRedirect;

        BankInfoCreator() {
        }

        @Override
        public YmtPaymentBankInfoEntity createFromParcel(Parcel source) {
            AppMethodBeat.i(69668);
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 1702, new Class[]{Parcel.class}, YmtPaymentBankInfoEntity.class);
            if (proxyResult.isSupported) {
                AppMethodBeat.o(69668);
                return (YmtPaymentBankInfoEntity) proxyResult.result;
            }

            // The "" defaults of the new instance are overwritten by each read; readString may
            // return null, which the setters store as-is.
            YmtPaymentBankInfoEntity paymentBankInfoEntity = new YmtPaymentBankInfoEntity();
            paymentBankInfoEntity.setBank_id(source.readInt());
            paymentBankInfoEntity.setBank_name(source.readString());
            paymentBankInfoEntity.setBank_branch(source.readString());
            paymentBankInfoEntity.setBank_account(source.readString());
            paymentBankInfoEntity.setBank_sn(source.readString());
            paymentBankInfoEntity.setReceiver_name(source.readString());
            AppMethodBeat.o(69668);
            return paymentBankInfoEntity;
        }

        @Override
        public YmtPaymentBankInfoEntity[] newArray(int size) {
            // Returns an array of the given size holding only nulls, for Android to fill.
            return new YmtPaymentBankInfoEntity[size];
        }
    }
}
