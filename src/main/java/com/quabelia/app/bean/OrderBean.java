/*
 * Stores an applicant record with personal, income, loan and asset details as private fields
 * behind plain getters and setters, with no logic that reads one field to compute another. Every
 * String starts empty except age0, which has no initializer and stays null until set, and every
 * int starts at 0. Setters store their argument unchanged with no null or format checks, so
 * amounts, dates and phone numbers stay free text. No serialVersionUID is declared, so the JVM
 * derives one from the class shape, and adding, removing or retyping a field stops older
 * serialized copies from being read back.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
/**
 * Declared first but exposed by the last getter/setter pair; it has no initializer, so it starts
 * at Java's default of 0.
 */
private int bioclooStatus;
    private String id = "";
    private String sex = "";//性别
    private String price = "";
    private String mobileNo = "";
    private String currentCity = "";
    private String companyName = "";
    /**
     * The only String with no initializer, so getAge0 returns null on a new object while getAge
     * returns an empty string; age and age0 are independent fields.
     */
    private String age0;
    /**
     * An int rather than a String, so an unset share id reads 0 and cannot be told apart from a
     * real 0.
     */
    private int shareID = 0;
    /**
     * Amounts are kept as Strings; callers must parse them before doing arithmetic, and no format
     * is enforced here.
     */
    private String loanAmount = "";//贷款金额
    private String nssf = "";
    private String familyRegisterCity = "";//户口所在地
    private String loanUse = "";
    private String age = "";
    private String education = "";//教育程度
    /**
     * Time values such as graduateTime and applicationTime are Strings, so ordering them needs
     * parsing first.
     */
    private String graduateTime = "";        		//毕业时间
    private String businessLicense = "";
    private String educationalSystem = "";  	//学制
    private String name = "";
    private String creditRecord = "";  //信用记录
    private String applicationTime = "";
    private String cpf = "";
    private String monthlyCashWage = "";
    private String isDebt = "";
    private String loanPeriod = ""; //贷款期限
    private String type = "";
    private String monthlyIncome = "";
    private String cpfQuota = "";
    private String haveCreditcard = "";
    /**
     * Money-like values here, such as annualFlow, monthlyIncome, income and creditCardLimit, are
     * all Strings with empty defaults.
     */
    private String annualFlow = "";                            //年流水
    private String mobileOpen = "";
    private String asset = "";
    private String status = "";
    private String plantingDuration = "";  //种植时长
    private String workingYears = "";//工作年限
    private String school = "";
    private String company = "";
    private String quality = "";
    private String machineCode = "";			//机器编码
    private String pledge = "";
    private String monthlyCardWage = "";
    private String channel = "";
    private String ago = "";
    private String flag = "";
    /**
     * One of the few int-coded fields; its values are not defined in this class, only stored and
     * returned.
     */
    private int wagePaymentForm = 0;
    private String idNo = "";
    /**
     * isDelete and isTransaction are Strings, not booleans, so any flag test must compare text.
     */
    private String isDelete = "";
    private String isTransaction = "";
    /**
     * Stored as free text, so no date format is checked on set.
     */
    private String vieDate = "";            //          有效期
    private String taocanName = "";            //          套餐名称
    private int autoStatus = 0;
    private String instranceStatus = "";
    private String socialinSuranceStatus = "";
    private int orderRate = 0;
    /**
     * Also a String flag, stored and returned unchanged.
     */
    private String certified = "";
    private String income = "";   //收入
    private String creditCardLimit = ""; //信用卡额度
    /**
     * weilidai is an int while weilidaiLimit is a String; the two are set separately and nothing
     * ties the limit to the int.
     */
    private int weilidai = 0;
    private String weilidaiLimit = "";
    /**
     * estate, estateType and estateValuation are set independently, so a valuation can be present
     * while estate is still 0.
     */
    private int estate = 0;   //房产
    private String estateType = "";  //房产类型
    private String estateValuation = "";
    /**
     * Same pattern as estate: carAssets and carAssetsValuation are not kept consistent by this
     * class.
     */
    private int carAssets = 0;  //车产
    private String carAssetsValuation = "";  //车产估值
    /**
     * personalInsurance pairs with insuredCompany and insuranceValuation, again with no
     * cross-field check.
     */
    private int personalInsurance = 0;
    private String insuredCompany = "";   //投保公司
    private String insuranceValuation = "";  //保额
    private String noAttribution = "";

    /**
     * Unlike the String status fields above, this one is an int, so an unset value reads 0.
     */
    private int nameVerificationStatus = 0;
    /**
     * Phone numbers, like mobileNo, are kept as Strings, so leading zeros survive.
     */
    private String amaldarMobile = "";

    /**
     * May return null, so check the result before calling methods on it; for example new
     * OrderBean().getAge0().length() throws NullPointerException.
     */
    public String getAge0() {
        return age0;
    }

    /**
     * Accepts any value including null, replacing whatever was stored.
     */
    public void setAge0(String age0) {
        this.age0 = age0;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Returns the stored text as is; an empty string means never set, but a setter can also store
     * null.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Stored as a String, so the value is whatever text the caller supplies.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getNssf() {
        return nssf;
    }

    public void setNssf(String nssf) {
        this.nssf = nssf;
    }

    public String getFamilyRegisterCity() {
        return familyRegisterCity;
    }

    public void setFamilyRegisterCity(String familyRegisterCity) {
        this.familyRegisterCity = familyRegisterCity;
    }

    public String getLoanUse() {
        return loanUse;
    }

    public void setLoanUse(String loanUse) {
        this.loanUse = loanUse;
    }

    public String getLoanPeriod() {
        return loanPeriod;
    }

    /**
     * Free text; no unit or range is checked.
     */
    public void setLoanPeriod(String loanPeriod) {
        this.loanPeriod = loanPeriod;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMonthlyIncome() {
        return monthlyIncome;
    }

    public void setMonthlyIncome(String monthlyIncome) {
        this.monthlyIncome = monthlyIncome;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * The id is a String here, so compare it with equals, not ==.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGraduateTime() {
        return graduateTime;
    }

    public void setGraduateTime(String graduateTime) {
        this.graduateTime = graduateTime;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getEducationalSystem() {
        return educationalSystem;
    }

    public void setEducationalSystem(String educationalSystem) {
        this.educationalSystem = educationalSystem;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreditRecord() {
        return creditRecord;
    }

    public void setCreditRecord(String creditRecord) {
        this.creditRecord = creditRecord;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getApplicationTime() {
        return applicationTime;
    }

    public void setApplicationTime(String applicationTime) {
        this.applicationTime = applicationTime;
    }

    /**
     * Refers to grade, declared further down; this works because grade is initialised to empty
     * before any method can run.
     */
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Initialised with the other fields when an object is built, regardless of its position after
     * the accessors.
     */
    private String grade = "";

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getMonthlyCashWage() {
        return monthlyCashWage;
    }

    public void setMonthlyCashWage(String monthlyCashWage) {
        this.monthlyCashWage = monthlyCashWage;
    }

    /**
     * Returns text, so a debt check must compare against the expected string rather than test a
     * boolean.
     */
    public String getIsDebt() {
        return isDebt;
    }

    public void setIsDebt(String isDebt) {
        this.isDebt = isDebt;
    }

    public String getCpfQuota() {
        return cpfQuota;
    }

    public void setCpfQuota(String cpfQuota) {
        this.cpfQuota = cpfQuota;
    }

    public String getHaveCreditcard() {
        return haveCreditcard;
    }

    public void setHaveCreditcard(String haveCreditcard) {
        this.haveCreditcard = haveCreditcard;
    }

    public String getAnnualFlow() {
        return annualFlow;
    }

    public void setAnnualFlow(String annualFlow) {
        this.annualFlow = annualFlow;
    }

    public String getMobileOpen() {
        return mobileOpen;
    }

    public void setMobileOpen(String mobileOpen) {
        this.mobileOpen = mobileOpen;
    }

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlantingDuration() {
        return plantingDuration;
    }

    public void setPlantingDuration(String plantingDuration) {
        this.plantingDuration = plantingDuration;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Like grade, message is declared after its accessors and still starts as an empty string.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String message = "";

    public String getWorkingYears() {
        return workingYears;
    }

    public void setWorkingYears(String workingYears) {
        this.workingYears = workingYears;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getPledge() {
        return pledge;
    }

    public void setPledge(String pledge) {
        this.pledge = pledge;
    }

    public String getMonthlyCardWage() {
        return monthlyCardWage;
    }

    public void setMonthlyCardWage(String monthlyCardWage) {
        this.monthlyCardWage = monthlyCardWage;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Returns an int, so an unset form reads 0 rather than the empty string the String getters
     * give.
     */
    public int getWagePaymentForm() {
        return wagePaymentForm;
    }

    /**
     * Any int is accepted; no range of valid codes is enforced.
     */
    public void setWagePaymentForm(int wagePaymentForm) {
        this.wagePaymentForm = wagePaymentForm;
    }

    /**
     * Returned as stored; nothing formats or checks the number.
     */
    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getIsTransaction() {
        return isTransaction;
    }

    public void setIsTransaction(String isTransaction) {
        this.isTransaction = isTransaction;
    }

    public int getShareID() {
        return shareID;
    }

    /**
     * Overwrites the 0 default; once the id is set, the only way to mark it absent again is to
     * store 0.
     */
    public void setShareID(int shareID) {
        this.shareID = shareID;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getCreditCardLimit() {
        return creditCardLimit;
    }

    public void setCreditCardLimit(String creditCardLimit) {
        this.creditCardLimit = creditCardLimit;
    }

    /**
     * Returns the int flag only; read getWeilidaiLimit separately for the limit text.
     */
    public int getWeilidai() {
        return weilidai;
    }

    public void setWeilidai(int weilidai) {
        this.weilidai = weilidai;
    }

    public String getWeilidaiLimit() {
        return weilidaiLimit;
    }

    public void setWeilidaiLimit(String weilidaiLimit) {
        this.weilidaiLimit = weilidaiLimit;
    }

    /**
     * Returns 0 when never set, the same value an explicit setEstate(0) gives, so the two cases
     * cannot be distinguished.
     */
    public int getEstate() {
        return estate;
    }

    public void setEstate(int estate) {
        this.estate = estate;
    }

    public String getEstateType() {
        return estateType;
    }

    public void setEstateType(String estateType) {
        this.estateType = estateType;
    }

    public String getEstateValuation() {
        return estateValuation;
    }

    public void setEstateValuation(String estateValuation) {
        this.estateValuation = estateValuation;
    }

    public int getCarAssets() {
        return carAssets;
    }

    public void setCarAssets(int carAssets) {
        this.carAssets = carAssets;
    }

    public String getCarAssetsValuation() {
        return carAssetsValuation;
    }

    public void setCarAssetsValuation(String carAssetsValuation) {
        this.carAssetsValuation = carAssetsValuation;
    }

    /**
     * Returns the int flag; the company and sum insured come from their own getters.
     */
    public int getPersonalInsurance() {
        return personalInsurance;
    }

    public void setPersonalInsurance(int personalInsurance) {
        this.personalInsurance = personalInsurance;
    }

    public String getInsuredCompany() {
        return insuredCompany;
    }

    public void setInsuredCompany(String insuredCompany) {
        this.insuredCompany = insuredCompany;
    }

    public String getInsuranceValuation() {
        return insuranceValuation;
    }

    public void setInsuranceValuation(String insuranceValuation) {
        this.insuranceValuation = insuranceValuation;
    }

    public String getNoAttribution() {
        return noAttribution;
    }

    public void setNoAttribution(String noAttribution) {
        this.noAttribution = noAttribution;
    }

    public int getNameVerificationStatus() {
        return nameVerificationStatus;
    }

    public void setNameVerificationStatus(int nameVerificationStatus) {
        this.nameVerificationStatus = nameVerificationStatus;
    }

    public String getVieDate() {
        return vieDate;
    }

    public void setVieDate(String vieDate) {
        this.vieDate = vieDate;
    }

    public String getAmaldarMobile() {
        return amaldarMobile;
    }

    public void setAmaldarMobile(String amaldarMobile) {
        this.amaldarMobile = amaldarMobile;
    }

    public String getTaocanName() {
        return taocanName;
    }

    public void setTaocanName(String taocanName) {
        this.taocanName = taocanName;
    }

    /**
     * An int status defaulting to 0, unlike the String statuses such as instranceStatus.
     */
    public int getAutoStatus() {
        return autoStatus;
    }

    public void setAutoStatus(int autoStatus) {
        this.autoStatus = autoStatus;
    }

    public String getCertified() {
        return certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    /**
     * Whole numbers only, since the field is an int.
     */
    public int getOrderRate() {
        return orderRate;
    }

    public void setOrderRate(int orderRate) {
        this.orderRate = orderRate;
    }

    public String getInstranceStatus() {
        return instranceStatus;
    }

    public void setInstranceStatus(String instranceStatus) {
        this.instranceStatus = instranceStatus;
    }

    public String getSocialinSuranceStatus() {
        return socialinSuranceStatus;
    }

    public void setSocialinSuranceStatus(String socialinSuranceStatus) {
        this.socialinSuranceStatus = socialinSuranceStatus;
    }

    /**
     * Accessors for the first-declared field, placed last; the value reads 0 until set.
     */
    public int getBioclooStatus() {
        return bioclooStatus;
    }

    public void setBioclooStatus(int bioclooStatus) {
        this.bioclooStatus = bioclooStatus;
    }

}
