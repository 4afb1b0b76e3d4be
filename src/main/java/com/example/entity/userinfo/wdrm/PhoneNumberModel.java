package com.example.entity.userinfo.wdrm;

/**
 * A contact who uses the app; MywdrmAdapter only counts them.
 */
public class PhoneNumberModel {
}
