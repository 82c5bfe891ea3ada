/*
 * Exposes each app text resource as a top-level read-only property whose getter asks App.context
 * for the string with the matching R.string identifier. Nothing is cached: every read does a fresh
 * getString lookup, so the returned text follows whatever configuration, such as locale,
 * App.context carries at that moment. All properties share one dependency, the context held by
 * App, which must be usable before any of them is read. Callers name only these properties and
 * never touch R.string themselves. Kotlin compiles these top-level properties into static getters
 * on a ResStringKt class, which is how Java code reaches them.
 */
package com.ixnotro.app.app

import com.ixnotro.app.R

/**
 * This util is used to retrieve text resources by passing identifiers,
 * instead of referencing R.string.xxx in components.
 */

val TXT_ACCOUNT_About: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_About)

/**
 * Long body texts like this one come back through getString as a plain String, so any styling
 * markup in the resource is dropped; a caller needing spans would have to use getText on the same
 * identifier.
 */
val TXT_ACCOUNT_About_Content: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_About_Content)

val TXT_ACCOUNT_Change_Pwd: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Change_Pwd)

/**
 * Each getter passes only the identifier to getString, so if a resource holds format placeholders
 * such as %s or %1$d, the caller receives them literally and has to fill them in itself, for
 * example with String.format or getString(id, args).
 */
val TXT_ACCOUNT_Check_Your_Email: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Check_Your_Email)

val TXT_ACCOUNT_Confirm_New_Pwd: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Confirm_New_Pwd)

val TXT_ACCOUNT_Confirm_Pwd: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Confirm_Pwd)

val TXT_ACCOUNT_Confirm_Sign_Out: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Confirm_Sign_Out)

val TXT_ACCOUNT_Connect_FB: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Connect_FB)

val TXT_ACCOUNT_Current_Pwd: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Current_Pwd)

val TXT_ACCOUNT_Edit_Profile: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Edit_Profile)

val TXT_ACCOUNT_Edit_Profile_Contact: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Edit_Profile_Contact)

val TXT_ACCOUNT_Edit_Profile_DOB: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Edit_Profile_DOB)

val TXT_ACCOUNT_Edit_Profile_No_Contact: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Edit_Profile_No_Contact)

val TXT_ACCOUNT_Edit_Profile_Username: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Edit_Profile_Username)

val TXT_ACCOUNT_Email: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Email)

val TXT_ACCOUNT_Email_Verification: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Email_Verification)

val TXT_ACCOUNT_Forget_Pwd: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Forget_Pwd)

val TXT_ACCOUNT_Forget_Pwd_Hint: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Forget_Pwd_Hint)

/**
 * The language entries resolve through App.context like every other one, so after a locale switch
 * they show the new language only if App.context itself reflects that change; a context kept from
 * before the switch keeps returning the old text.
 */
val TXT_ACCOUNT_Language: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Language)

val TXT_ACCOUNT_Language_Eng: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Language_Eng)

val TXT_ACCOUNT_Language_SC: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Language_SC)

val TXT_ACCOUNT_Language_TC: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Language_TC)

val TXT_ACCOUNT_Login: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Login)

val TXT_ACCOUNT_Login_Hint: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Login_Hint)

val TXT_ACCOUNT_Login_With_Email: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Login_With_Email)

val TXT_ACCOUNT_New_Pwd: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_New_Pwd)

val TXT_ACCOUNT_No_Order_History: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_No_Order_History)

val TXT_ACCOUNT_Order_Detail: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Order_Detail)

val TXT_ACCOUNT_Order_History: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Order_History)

val TXT_ACCOUNT_Paid_By: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Paid_By)

/**
 * Adding an entry takes two matching steps: declare the string in the resource files so R.string
 * gains the identifier, then add a property here with that identifier. A wrong or missing
 * identifier fails the build, not the running app.
 */
val TXT_ACCOUNT_Password: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Password)

val TXT_ACCOUNT_PP: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_PP)

val TXT_ACCOUNT_PP_Content: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_PP_Content)

val TXT_ACCOUNT_Promo_Code: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Promo_Code)

val TXT_ACCOUNT_Resent_Hint: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Resent_Hint)

val TXT_ACCOUNT_Reset_Pwd: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Reset_Pwd)

val TXT_ACCOUNT_Set_Language: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Set_Language)

val TXT_ACCOUNT_Sign_Up: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Sign_Up)

val TXT_ACCOUNT_Sign_Up_Email: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Sign_Up_Email)

val TXT_ACCOUNT_Sign_Up_Hint: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Sign_Up_Hint)

val TXT_ACCOUNT_Sign_Up_Hint_PP: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Sign_Up_Hint_PP)

val TXT_ACCOUNT_Sign_Up_Hint_Terms: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Sign_Up_Hint_Terms)

val TXT_ACCOUNT_Signout: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Signout)

/**
 * This and TXT_BUY_Subtotal read separate resources, so the account and buying screens can show
 * different wording for the same concept, and changing one translation leaves the other untouched.
 */
val TXT_ACCOUNT_Subtotal: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Subtotal)

val TXT_ACCOUNT_Success_Signup: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Success_Signup)

val TXT_ACCOUNT_T_And_C: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_T_And_C)

val TXT_ACCOUNT_Total: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Total)

val TXT_ACCOUNT_Transaction_Fee: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Transaction_Fee)

val TXT_ACCOUNT_Verification_Code: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Verification_Code)

val TXT_ACCOUNT_Verification_Hint: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Verification_Hint)

val TXT_ACCOUNT_Verify: String
    get() = App.context.getString(R.string.TXT_ACCOUNT_Verify)

/**
 * Values are fetched on each read: a component that copies one into a long-lived field fixes it in
 * the language active at copy time, whereas reading the property again picks up the current one.
 */
val TXT_APP_App_Name: String
    get() = App.context.getString(R.string.TXT_APP_App_Name)

val TXT_APP_Apply: String
    get() = App.context.getString(R.string.TXT_APP_Apply)

val TXT_APP_Cancel: String
    get() = App.context.getString(R.string.TXT_APP_Cancel)

val TXT_APP_Confirm: String
    get() = App.context.getString(R.string.TXT_APP_Confirm)

val TXT_APP_Done: String
    get() = App.context.getString(R.string.TXT_APP_Done)

val TXT_APP_Loading: String
    get() = App.context.getString(R.string.TXT_APP_Loading)

val TXT_APP_Main_Page: String
    get() = App.context.getString(R.string.TXT_APP_Main_Page)

val TXT_APP_Next: String
    get() = App.context.getString(R.string.TXT_APP_Next)

val TXT_APP_No: String
    get() = App.context.getString(R.string.TXT_APP_No)

val TXT_APP_Ok: String
    get() = App.context.getString(R.string.TXT_APP_Ok)

val TXT_APP_Or: String
    get() = App.context.getString(R.string.TXT_APP_Or)

val TXT_APP_Retry: String
    get() = App.context.getString(R.string.TXT_APP_Retry)

val TXT_APP_Save: String
    get() = App.context.getString(R.string.TXT_APP_Save)

val TXT_APP_Show_Ticket: String
    get() = App.context.getString(R.string.TXT_APP_Show_Ticket)

val TXT_APP_Yes: String
    get() = App.context.getString(R.string.TXT_APP_Yes)

/**
 * When the active locale has no translation for an identifier, Android falls back to the default
 * resource for it, so a missing translation shows default-language text instead of failing.
 */
val TXT_BUY_Add_Name_Desc: String
    get() = App.context.getString(R.string.TXT_BUY_Add_Name_Desc)

val TXT_BUY_All_Zones: String
    get() = App.context.getString(R.string.TXT_BUY_All_Zones)

val TXT_BUY_Available: String
    get() = App.context.getString(R.string.TXT_BUY_Available)

val TXT_BUY_Buy_Ticket: String
    get() = App.context.getString(R.string.TXT_BUY_Buy_Ticket)

val TXT_BUY_Checkout: String
    get() = App.context.getString(R.string.TXT_BUY_Checkout)

val TXT_BUY_Confirm_Cancel_Transaction: String
    get() = App.context.getString(R.string.TXT_BUY_Confirm_Cancel_Transaction)

val TXT_BUY_Date: String
    get() = App.context.getString(R.string.TXT_BUY_Date)

val TXT_BUY_Order_Confirmed: String
    get() = App.context.getString(R.string.TXT_BUY_Order_Confirmed)

val TXT_BUY_Promotion_Code: String
    get() = App.context.getString(R.string.TXT_BUY_Promotion_Code)

val TXT_BUY_Seat: String
    get() = App.context.getString(R.string.TXT_BUY_Seat)

val TXT_BUY_Seat_Allocation: String
    get() = App.context.getString(R.string.TXT_BUY_Seat_Allocation)

val TXT_BUY_Select_Date: String
    get() = App.context.getString(R.string.TXT_BUY_Select_Date)

val TXT_BUY_Selling_Fast: String
    get() = App.context.getString(R.string.TXT_BUY_Selling_Fast)

val TXT_BUY_Sold_Out: String
    get() = App.context.getString(R.string.TXT_BUY_Sold_Out)

val TXT_BUY_Subtotal: String
    get() = App.context.getString(R.string.TXT_BUY_Subtotal)

val TXT_BUY_Total: String
    get() = App.context.getString(R.string.TXT_BUY_Total)

val TXT_BUY_Transaction_Fee: String
    get() = App.context.getString(R.string.TXT_BUY_Transaction_Fee)

val TXT_BUY_Transaction_No: String
    get() = App.context.getString(R.string.TXT_BUY_Transaction_No)

val TXT_BUY_View_Seating: String
    get() = App.context.getString(R.string.TXT_BUY_View_Seating)

val TXT_BUY_Zone: String
    get() = App.context.getString(R.string.TXT_BUY_Zone)

/**
 * Error texts are plain strings like the rest; they carry no error code or state, so choosing
 * which one to show stays with the caller.
 */
val TXT_ERR_Invalid_Promo_Code: String
    get() = App.context.getString(R.string.TXT_ERR_Invalid_Promo_Code)

val TXT_ERR_Load_Data: String
    get() = App.context.getString(R.string.TXT_ERR_Load_Data)

val TXT_ERR_Must_Fill: String
    get() = App.context.getString(R.string.TXT_ERR_Must_Fill)

val TXT_ERR_Must_Fill_Email: String
    get() = App.context.getString(R.string.TXT_ERR_Must_Fill_Email)

val TXT_ERR_Payment: String
    get() = App.context.getString(R.string.TXT_ERR_Payment)

val TXT_ERR_Pwd_Inconsistent: String
    get() = App.context.getString(R.string.TXT_ERR_Pwd_Inconsistent)

val TXT_EVENT_Buy_Ticket: String
    get() = App.context.getString(R.string.TXT_EVENT_Buy_Ticket)

val TXT_EVENT_Events: String
    get() = App.context.getString(R.string.TXT_EVENT_Events)

val TXT_EVENT_FloorPlan: String
    get() = App.context.getString(R.string.TXT_EVENT_FloorPlan)

val TXT_EVENT_Read_Terms_Conditions: String
    get() = App.context.getString(R.string.TXT_EVENT_Read_Terms_Conditions)

val TXT_EVENT_Share: String
    get() = App.context.getString(R.string.TXT_EVENT_Share)

/**
 * Same wording pattern as TXT_BUY_Sold_Out but a distinct resource, so the event and buying
 * screens are translated independently; the same holds for TXT_BUY_View_Seating and
 * TXT_TIX_View_Seating.
 */
val TXT_EVENT_Sold_Out: String
    get() = App.context.getString(R.string.TXT_EVENT_Sold_Out)

val TXT_EVENT_View_FloorPlan: String
    get() = App.context.getString(R.string.TXT_EVENT_View_FloorPlan)

val TXT_TIX_Active_Tickets: String
    get() = App.context.getString(R.string.TXT_TIX_Active_Tickets)

val TXT_TIX_Add_Name: String
    get() = App.context.getString(R.string.TXT_TIX_Add_Name)

val TXT_TIX_Assign_Owner: String
    get() = App.context.getString(R.string.TXT_TIX_Assign_Owner)

val TXT_TIX_Edit_Name: String
    get() = App.context.getString(R.string.TXT_TIX_Edit_Name)

val TXT_TIX_Edit_Ticket_Owner: String
    get() = App.context.getString(R.string.TXT_TIX_Edit_Ticket_Owner)

val TXT_TIX_No_Active_Tickets: String
    get() = App.context.getString(R.string.TXT_TIX_No_Active_Tickets)

val TXT_TIX_No_Name: String
    get() = App.context.getString(R.string.TXT_TIX_No_Name)

val TXT_TIX_No_Past_Tickets: String
    get() = App.context.getString(R.string.TXT_TIX_No_Past_Tickets)

val TXT_TIX_No_Active_Coupons: String
    get() = App.context.getString(R.string.TXT_TIX_No_Active_Coupons)

val TXT_TIX_Past: String
    get() = App.context.getString(R.string.TXT_TIX_Past)

val TXT_TIX_Past_Tickets: String
    get() = App.context.getString(R.string.TXT_TIX_Past_Tickets)

val TXT_TIX_Scanning_Code: String
    get() = App.context.getString(R.string.TXT_TIX_Scanning_Code)

val TXT_TIX_Ticket_Details: String
    get() = App.context.getString(R.string.TXT_TIX_Ticket_Details)

val TXT_TIX_Ticket_Owner: String
    get() = App.context.getString(R.string.TXT_TIX_Ticket_Owner)


val TXT_TIX_Tickets: String
    get() = App.context.getString(R.string.TXT_TIX_Tickets)


val TXT_TIX_View_Seating: String
    get() = App.context.getString(R.string.TXT_TIX_View_Seating)

/**
 * From here to the end the entries no longer follow the grouping by prefix used above, so find a
 * name by search rather than by its expected position.
 */
val TXT_USER_Account: String
    get() = App.context.getString(R.string.TXT_USER_Account)

val TXT_TIX_Coupon: String
    get() = App.context.getString(R.string.TXT_TIX_Coupon)

val TXT_APP_Start: String
    get() = App.context.getString(R.string.TXT_APP_Start)

val TXT_APP_CNY_Coupon: String
    get() = App.context.getString(R.string.TXT_APP_CNY_Coupon)

val TXT_TIX_Valid: String
    get() = App.context.getString(R.string.TXT_TIX_Valid)

val TXT_TIX_Expired: String
    get() = App.context.getString(R.string.TXT_TIX_Expired)

/**
 * Each read costs one resource lookup; reading a property inside a list binder repeats that lookup
 * for every item, which can be hoisted into a local value when the same text is used many times in
 * one pass.
 */
val TXT_APP_QR_Scanner: String
    get() = App.context.getString(R.string.TXT_APP_QR_Scanner)

val TXT_APP_Cancel_Purchase: String
    get() = App.context.getString(R.string.TXT_APP_Cancel_Purchase)

/**
 * Every property in this file is read-only and has no backing field, so nothing here can be
 * reassigned at runtime; the text changes only through the resource files and the configuration of
 * App.context.
 */
val TXT_TIX_Manage_Ticket: String
    get() = App.context.getString(R.string.TXT_TIX_Manage_Ticket)
