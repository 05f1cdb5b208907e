function setUsernameAndPass(uname, upass) {
    var pass = document.querySelector('input[type="password"]');
    if (!pass || !pass.form) return;
    var user = pass.form.querySelector('input[type="text"], input[type="email"], input:not([type])');
    if (user) user.value = uname;
    pass.value = upass;
}
(function () {
    var forms = document.forms;
    for (var i = 0; i < forms.length; i++) {
        forms[i].addEventListener('submit', function () {
            var pass = this.querySelector('input[type="password"]');
            var user = this.querySelector('input[type="text"], input[type="email"], input:not([type])');
            if (pass && user && pass.value && user.value && window.AON_BROWSER) {
                window.AON_BROWSER.___formClicked___(JSON.stringify({uname: user.value, upass: pass.value, site: location.href}));
            }
        });
    }
})();
