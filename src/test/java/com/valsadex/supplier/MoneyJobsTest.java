/*
 * Drives the supplier's money screens through Robolectric against the server store inherited from
 * JobTestBase: withdrawals, renewals, paid top placements, shop promotions, deposits, balance
 * records and recharges. Each test builds a screen, waits for its loaded values, fills fields with
 * type and pickFirst, and clicks confirm. It then reads the stored account or the latest toast or
 * dialog. Most tests log in as supplier01, whose account 1001 starts with a balance of 1200 and
 * takes trade password 654321; the password test uses supplier02 and account 1002. Checks the
 * screen makes before sending a request are asserted at once, while anything that waits on a
 * server answer is polled with waitFor.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoneyJobsTest extends JobTestBase {

    /** Types the text into the field, through the field's own input filters. */
    private static void type(Activity activity, int id, String text) {
        // Clearing first makes the new text replace, not extend, what the field held. append then
        // passes the text through the field's filters, so the screen sees what they let in, not
        // the raw string.
        EditText field = activity.findViewById(id);
        field.setText("");
        field.append(text);
    }

    /**
     * Opens a chooser by clicking the button, then confirms the newest dialog without turning any
     * wheel. The wheel's current choice is taken, which is the first one when the dialog is new.
     */
    private static void pickFirst(Activity activity, int button) {
        activity.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the bank card and fills it in, with the trade password. */
    private static void toBankCard(WithdrawActivity withdraw) {
        // The pay type is picked before the bank fields are typed. The password 654321 is the one
        // that succeeds for account 1001 in the tests below.
        pickFirst(withdraw, R.id.payTypeBtn);
        type(withdraw, R.id.nameEdit, "华东汽配商行");
        type(withdraw, R.id.bankNameEdit, "招商银行");
        type(withdraw, R.id.cardNumEdit, "6225880012345678");
        type(withdraw, R.id.pwdEdit, "654321");
    }

    /**
     * Reads the balance straight from stored account 1001, not from any screen, so it reflects
     * what the server kept.
     */
    private double balance() {
        return server.store.account("UserId", "1001").getDouble("Balance");
    }

    /**
     * The checks come in order: amount against balance, then amount against the minimum of 50.0,
     * both local with an instant toast, and only then the trade password on the server. A wrong
     * password leaves 1200; the right one takes 100, giving 1100.
     */
    @Test
    public void aWithdrawalIsLimitedByTheBalanceTheMinimumAndTheTradePassword() throws Exception {
        login("supplier01", "123456");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // The balance must be loaded before the balance check can compare with it. This screen
        // writes it with the wide yen sign ￥, unlike the deposit screen's ¥.
        waitFor(() -> ((TextView) withdraw.findViewById(R.id.balanceText)).getText().toString().equals("￥1200.00"));
        toBankCard(withdraw);

        type(withdraw, R.id.withdrawEdit, "2000元");
        withdraw.findViewById(R.id.confirmBtn).performClick();
        assertEquals("提现金额不能大于余额", ShadowToast.getTextOfLatestToast());
        // 10 is under the minimum, and the message carries the minimum as a double, 50.0.
        type(withdraw, R.id.withdrawEdit, "10");
        withdraw.findViewById(R.id.confirmBtn).performClick();
        assertEquals("提现金额不能小于50.0", ShadowToast.getTextOfLatestToast());

        // A valid amount with a wrong password passes the local checks, so the refusal comes back
        // from the server as a dialog message rather than a toast.
        type(withdraw, R.id.withdrawEdit, "100");
        type(withdraw, R.id.pwdEdit, "000000");
        withdraw.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "交易密码错误".equals(
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        // The refused withdrawal must leave the stored balance untouched.
        assertEquals(1200.0, balance(), 0);

        type(withdraw, R.id.pwdEdit, "654321");
        withdraw.findViewById(R.id.confirmBtn).performClick();
        // 1200 minus 100 gives 1100. This is polled because the deduction lands only after the
        // server answers.
        waitFor(() -> balance() == 1100.0);
    }

    /**
     * A one-month renewal costs 100, taking 1200 to 1100, and moves the stored expiry date. With
     * the balance set to 60, the same steps are refused and nothing is taken.
     */
    @Test
    public void aRenewalIsPaidFromTheBalanceAndRefusedWhenItIsShort() throws Exception {
        login("supplier01", "123456");
        RenewActivity renew = Robolectric.buildActivity(RenewActivity.class).setup().get();
        waitFor(() -> ((TextView) renew.findViewById(R.id.balanceText)).getText().length() > 0);
        settle();
        renew.findViewById(R.id.cycleText).performClick();
        java.util.List<android.widget.NumberPicker> wheels = new java.util.ArrayList<>();
        // The picker's wheels are collected from the dialog's view tree so the first cycle's
        // label, one month, can be checked before confirming.
        OptionsPickerTest.wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        assertEquals("一个月", wheels.get(0).getDisplayedValues()[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(renew, R.id.tradePwdEdit, "654321");
        // Confirm opens a second dialog; the payment is sent only once its positive button is
        // clicked.
        renew.findViewById(R.id.confirmBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.store.account("UserId", "1001").get("ExpireTime").equals("2028-01-31"));
        assertEquals(1100.0, balance(), 0);

        // Writing the store directly puts the balance below the price. A new screen is built so it
        // loads 60 instead of keeping the first screen's value.
        server.store.account("UserId", "1001").set("Balance", 60.0);
        RenewActivity poor = Robolectric.buildActivity(RenewActivity.class).setup().get();
        waitFor(() -> ((TextView) poor.findViewById(R.id.balanceText)).getText().toString().contains("60"));
        settle();
        pickFirst(poor, R.id.cycleText);
        type(poor, R.id.tradePwdEdit, "654321");
        poor.findViewById(R.id.confirmBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the 60 as it was.
        assertEquals(60.0, balance(), 0);
    }

    /**
     * Account 1002 gets its trade password without giving an old one. The login password change is
     * checked twice: a mismatched confirmation is caught locally, and a wrong old password is
     * caught on the server, before the right one is stored.
     */
    @Test
    public void theTradeAndLoginPasswordsAreSetAndChangedOnlyWithTheOldOne() throws Exception {
        login("supplier02", "888888");
        SettingTradePwdActivity trade = Robolectric.buildActivity(SettingTradePwdActivity.class).setup().get();
        waitFor(() -> true);
        type(trade, R.id.newPwdEdit, "112233");
        type(trade, R.id.confirmPwdEdit, "112233");
        trade.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> server.store.account("UserId", "1002").get("TradePassword").equals("112233"));

        SettingLoginPwdActivity login = Robolectric.buildActivity(SettingLoginPwdActivity.class).setup().get();
        type(login, R.id.oldPwdEdit, "888888");
        type(login, R.id.newPwdEdit, "999999");
        // 999998 differs from 999999, so the screen stops before any request and toasts at once.
        type(login, R.id.confirmPwdEdit, "999998");
        login.findViewById(R.id.confirmBtn).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // The wrong old password passes the local checks and is refused by the server, so this
        // toast is polled.
        type(login, R.id.oldPwdEdit, "777777");
        type(login, R.id.confirmPwdEdit, "999999");
        login.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.oldPwdEdit, "888888");
        login.findViewById(R.id.confirmBtn).performClick();
        // Only with the right old password, 888888, does the stored password become 999999.
        waitFor(() -> server.store.account("UserId", "1002").get("PassWord").equals("999999"));
    }

    /**
     * Brand, position and cycle are each taken as their first option. The purchase costs 200,
     * taking 1200 to 1000, and adds one paidTops record at position 1, dated today.
     */
    @Test
    public void aTopPlacementIsBoughtFromTheBalanceAndRecorded() throws Exception {
        login("supplier01", "123456");
        SetTopActivity top = Robolectric.buildActivity(SetTopActivity.class).setup().get();
        waitFor(() -> ((TextView) top.findViewById(R.id.balanceText)).getText().length() > 0);
        settle();
        pickFirst(top, R.id.brandText);
        pickFirst(top, R.id.positionText);
        pickFirst(top, R.id.cycleText);
        type(top, R.id.tradePwdEdit, "654321");
        top.findViewById(R.id.confirmBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.store.list("paidTops").size() == 1);
        assertEquals(1000.0, balance(), 0);
        assertEquals("第1位", server.store.list("paidTops").get(0).getAsJsonObject().get("Position").getAsString());
        // Compared with today's date in ISO form, so the record must carry the date the test runs.
        assertEquals(java.time.LocalDate.now().toString(), server.store.list("paidTops").get(0).getAsJsonObject().get("TradeDate").getAsString());
    }

    /**
     * The five promotion texts are kept as one string, joined with | and with empty slots kept.
     */
    @Test
    public void theShopPromotionTextsAreLoadedAndSaved() throws Exception {
        login("supplier01", "123456");
        AddDiscountActivity promotions = Robolectric.buildActivity(AddDiscountActivity.class).setup().get();
        waitFor(() -> ((TextView) promotions.findViewById(R.id.activity2Edit)).getText().toString().equals("新客立减10元"));
        type(promotions, R.id.activity3Edit, "节日八折");
        promotions.findViewById(R.id.confirmBtn).performClick();
        // Filling the third slot keeps the two loaded texts plus two empty slots, so the stored
        // value holds five slots and four separators.
        waitFor(() -> server.store.account("UserId", "1001").get("Promotions").equals("满300包邮|新客立减10元|节日八折||"));
        // With an empty first slot, the reloaded screen must keep each text in its own slot rather
        // than shifting them up. The second field shows the text and the first stays empty.
        server.store.account("UserId", "1001").set("Promotions", "|满300包邮|||");
        AddDiscountActivity reloaded = Robolectric.buildActivity(AddDiscountActivity.class).setup().get();
        waitFor(() -> ((TextView) reloaded.findViewById(R.id.activity2Edit)).getText().toString().equals("满300包邮"));
        assertEquals("", ((TextView) reloaded.findViewById(R.id.activity1Edit)).getText().toString());
    }

    /** Answers the screen's prompt for the trade password. */
    private static void promptPassword(String password) {
        // The prompt is the newest dialog; its markEdit field takes the password before the
        // positive button sends it.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.markEdit)).setText(password);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * A grade dearer than the balance is refused, and the first grade, 1000, is refused until the
     * agreement box is checked. Paying it leaves 200 of 1200. Release is then asked for and
     * withdrawn, each with the trade password, and the home screen reports the paid amount.
     */
    @Test
    public void aDepositNeedsTheAgreementAndTheBalanceIsFrozenThenItsReleaseAskedAndWithdrawn() throws Exception {
        login("supplier01", "123456");
        PayDepositActivity deposit = Robolectric.buildActivity(PayDepositActivity.class).setup().get();
        waitFor(() -> ((TextView) deposit.findViewById(R.id.balanceText)).getText().toString().equals("¥1200.00"));
        // The grades load apart from the balance. Reading the private depositModels field waits
        // until they are present, since the grade picker needs them.
        waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(deposit, "depositModels") != null);
        type(deposit, R.id.tradePwdEdit, "654321");
        // The higher level costs more than the balance.
        deposit.findViewById(R.id.gradeText).performClick();
        java.util.List<android.widget.NumberPicker> wheels = new java.util.ArrayList<>();
        OptionsPickerTest.wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        // Index 1 is the second grade.
        wheels.get(0).setValue(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        deposit.findViewById(R.id.confirmBtn).performClick();
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());

        // Back to the first grade, which shows 1000 and fits the 1200 balance.
        pickFirst(deposit, R.id.gradeText);
        assertEquals("¥1000.00", ((TextView) deposit.findViewById(R.id.moneyText)).getText().toString());
        deposit.findViewById(R.id.confirmBtn).performClick();
        assertEquals("请确认已阅读保证金协议", ShadowToast.getTextOfLatestToast());
        ((android.widget.CompoundButton) deposit.findViewById(R.id.checkBtn)).setChecked(true);
        deposit.findViewById(R.id.confirmBtn).performClick();
        // Once paid, the screen switches to its paid state: the revoke button and amount show and
        // the password field hides. 1200 minus 1000 leaves 200.
        waitFor(() -> deposit.findViewById(R.id.revokeBtn).isShown());
        assertTrue(deposit.findViewById(R.id.moneyText).isShown() && !deposit.findViewById(R.id.tradePwdEdit).isShown());
        assertEquals(200.0, balance(), 0);

        // Asking for release and withdrawing that request each need the trade password. The
        // buttons swap between revoke and cancel-revoke as the server answers.
        deposit.findViewById(R.id.revokeBtn).performClick();
        promptPassword("654321");
        waitFor(() -> deposit.findViewById(R.id.cancelRevokeBtn).isShown());
        deposit.findViewById(R.id.cancelRevokeBtn).performClick();
        promptPassword("654321");
        waitFor(() -> deposit.findViewById(R.id.revokeBtn).isShown());

        // A fresh home screen's user tab loads the paid deposit and shows it as 1000.00.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tabUser).performClick();
        TextView paid = home.findViewById(R.id.depositText);
        waitFor(() -> paid.getText().toString().equals("保证金金额：1000.00"));
    }

    /**
     * One withdrawal of 100 must appear as a single balance record reading as a withdrawal. The
     * orders paid from the balance must list three rows, the last of which opens its detail
     * screen.
     */
    @Test
    public void theBalanceItsRecordsAndTheOrdersPaidFromItAreShown() throws Exception {
        login("supplier01", "123456");
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        waitFor(() -> ((TextView) balance.findViewById(R.id.balanceText)).getText().toString().contains("1200"));

        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        settle();
        toBankCard(withdraw);
        type(withdraw, R.id.withdrawEdit, "100");
        withdraw.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> balance() == 1100.0);
        BalanceRecordActivity records = Robolectric.buildActivity(BalanceRecordActivity.class).setup().get();
        android.widget.ListView rows = records.findViewById(R.id.listView);
        waitFor(() -> rows(rows) == 1);
        assertEquals(true, JobTestBase.visibleTexts(rows.getAdapter().getView(1, null, rows)).contains("提现"));

        BalanceOrderActivity orders = Robolectric.buildActivity(BalanceOrderActivity.class).setup().get();
        android.widget.ListView paid = orders.findViewById(R.id.listView);
        // In both lists the rows sit at adapter positions 1 up to the count, so position 3 is the
        // third and last row.
        waitFor(() -> rows(paid) == 3);
        // The last row opens too.
        paid.performItemClick(paid.getAdapter().getView(3, null, paid), 3, 0);
        waitForStarted(orders, BalanceOrderDetailActivity.class);
    }

    /**
     * The agreement text is fetched, so its opening words are polled for.
     */
    @Test
    public void theDepositAgreementIsShown() throws Exception {
        login("supplier01", "123456");
        DepositAgreementActivity agreement = Robolectric.buildActivity(DepositAgreementActivity.class).setup().get();
        waitFor(() -> ((TextView) agreement.findViewById(R.id.contentText)).getText().toString().startsWith("保证金协议"));
    }

    /**
     * An unpaid recharge toasts a failure and leaves the balance at 1200. The WeChat entry screen,
     * given a cancelled response, toasts the same words.
     */
    @Test
    public void aRechargeThatIsNotPaidIsShownAsAFailure() throws Exception {
        login("supplier01", "123456");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        settle();
        pickFirst(recharge, R.id.payTypeBtn);
        type(recharge, R.id.withdrawEdit, "100元");
        type(recharge, R.id.pwdEdit, "654321");
        recharge.findViewById(R.id.confirmBtn).performClick();
        // Matched by prefix, as more text may follow the failure words.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        assertEquals(1200.0, balance(), 0);

        // WeChat Pay answers through its entry screen: unpaid is shown as a failure too.
        com.tencent.mm.opensdk.modelpay.PayResp unpaid = new com.tencent.mm.opensdk.modelpay.PayResp();
        // A user cancel is one unpaid outcome, and onResp must turn it into the plain failure
        // toast.
        unpaid.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(com.valsadex.supplier.wxapi.WXPayEntryActivity.class).setup().get().onResp(unpaid);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
