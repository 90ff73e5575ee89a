/*
 * Builds the privacy policy text by picking one of four raw resource texts and filling in its
 * placeholders. Setters configure the account, contact email, region, policy type and colours, and
 * each returns the builder for chaining. buildPolicyText then resolves the account name, chooses
 * the text by region and policy type, and replaces the account, colour and, when set, email
 * placeholders. Region is state shared by setCustomAccount and setPolicyAccount, so whichever is
 * called later wins.
 */
package app.policy;

import android.content.Context;
import android.graphics.Color;

import com.ixtafen.policy.EwPolicySDK;
import com.ixtafen.policy.R;

import app.exception.PolicyException;

import app.util.ColorFormatter;
import app.util.RawResourceLoader;

/**
 * 隐私政策文本构建器。
 */
public final class PolicyTextBuilder {

    /**
     * 构造器
     *
     * @param context 上下文引用
     */
    public PolicyTextBuilder(Context context) {
        // By default policyType 1 selects the children texts in buildPolicyText and the background
        // is white; region stays false (non-mainland) until a setter changes it.
        this.context = context;
        this.foreColor = 4013373;
        this.bgColor = Color.WHITE;
        this.policyType = 1;
    }

    /**
     * 生成隐私政策性文本
     *
     * @return 文本内容
     */
    public final String buildPolicyText() {
        EwPolicySDK.AppCatalog tempAccount = this.account;
        String tempAccountName = this.accountName;
        // An explicit accountName wins over the account's display name; with neither set, building
        // fails with PolicyException before any resource is read.
        if (tempAccountName == null) {
            tempAccountName = tempAccount == null ? null : tempAccount.getDisplayName();

            if (tempAccountName == null) {
                throw new PolicyException("未配置PolicyAccount或CustomPolicyAccount属性，以便设置隐私条款的账户主体");
            }
        }

        //根据地区和隐私策略类型，加载不同的文本
        String content;
        // Region and type give four cases: mainland with type 1, mainland otherwise, type 1
        // elsewhere, and the default text. Any policyType other than 1 uses the non-children
        // texts.
        if (mainlandChina && policyType == 1) {
            content = RawResourceLoader.read(context, R.raw.policy_children_mainland);
            // A null read becomes an empty string, so the replacements below still run and the
            // method returns empty text instead of failing.
            if (content == null) {
                content = "";
            }
            // The [ixtafen] inside this link is replaced with the account name in the later step,
            // so this replacement must come first. A custom account name gets an empty
            // replacement, not the link.
            String replaceText = this.accountName == null ? "（<a target=\"_blank\" href=\"https://www.studio.example/\">[ixtafen]</a>）" : ""; //根据account是否为空，决定是否将替代文本转化成链接
            content = content.replace("[website]", replaceText);
        } else if (mainlandChina) {
            content = RawResourceLoader.read(context, R.raw.policy_mainland);
            if (content == null) {
                content = "";
            }
        } else if (policyType == 1) {
            content = RawResourceLoader.read(context, R.raw.policy_children);
            if (content == null) {
                content = "";
            }
        } else {
            content = RawResourceLoader.read(context, R.raw.policy_default);
            if (content == null) {
                content = "";
            }
        }

        //处理文本替换
        content = content.replace("[ixtafen]", tempAccountName);
        // Colours are formatted by ColorFormatter and substituted for both colour placeholders in
        // whichever text was chosen.
        content = content.replace("[ewForeColor]", ColorFormatter.INSTANCE.format(foreColor));
        content = content.replace("[ewBgColor]", ColorFormatter.INSTANCE.format(bgColor));

        // Without an email from setCustomAccount, the built-in contact address is left in the
        // text.
        if (email != null) {
            content = content.replace("Privacy@ixtafen.cc", email);
        }

        return content;
    }

    /**
     * 设置前景色
     *
     * @param foreColor 颜色
     * @return 构建器引用，方便链式调用
     */
    public final PolicyTextBuilder setForeColor(int foreColor) {
        this.foreColor = foreColor;
        return this;
    }

    /**
     * 设置背景色
     *
     * @param bgColor 颜色
     * @return 构建器引用，方便链式调用
     */
    public final PolicyTextBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /**
     * 设置隐私策略类型
     *
     * @param policyType 隐私策略类型
     * @return 构建器引用，方便链式调用
     */
    public final PolicyTextBuilder setPolicyType(int policyType) {
        this.policyType = policyType;
        return this;
    }

    /**
     * 自定义账户主体、邮箱地址，并声明是否属于大陆地区，以便正确加载隐私条款配置文件
     *
     * @param customAccount 自定义账户主体
     * @param email 客服联系邮箱
     * @param mainlandChina 是否属于中国大陆
     * @return 构建器引用，方便链式调用
     */
    public final PolicyTextBuilder setCustomAccount(String customAccount, String email, boolean mainlandChina) {
        // A non-null custom name is used in place of the account's display name and also drops the
        // link in the mainland children text.
        this.accountName = customAccount;
        this.email = email;
        this.mainlandChina = mainlandChina;
        return this;
    }

    /**
     * 设置账户主体，方便取出其中的属性值
     *
     * @param account 账户主体
     * @return 构建器引用，方便链式调用
     */
    public final PolicyTextBuilder setPolicyAccount(EwPolicySDK.AppCatalog account) {
        this.account = account;
        // Overwrites any region set by setCustomAccount; a null account gives false.
        this.mainlandChina = EwPolicySDK.AppCatalog.MAINLAND_CHINA == account;
        return this;
    }

    public static final class Companion {
        public Companion() {}
    }

    public static final Companion companion = new Companion();
    /** 账户主体 */
    public String accountName;
    public EwPolicySDK.AppCatalog account;
    /** 客服邮箱 */
    public String email;
    /** 是否是中国大陆 */
    public boolean mainlandChina;

    public final Context context;
    /** 文字颜色 */
    public int foreColor;
    /** 背景颜色 */
    public int bgColor;
    /** 隐私策略类型 */
    public int policyType;
}
